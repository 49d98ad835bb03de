// Stand-in for the InMobi SDK's HTTP request error.
package app.core;

public class RequestError {
}
