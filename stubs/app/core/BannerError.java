// Stand-in for the InMobi SDK's ad error code.
package app.core;

public enum BannerError { NO_FILL }
