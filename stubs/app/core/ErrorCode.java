// Stand-in for the InMobi SDK's ad error codes.
package app.core;

public enum ErrorCode { NETWORK_ERROR, NO_FILL }
