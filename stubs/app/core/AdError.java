// Stand-in for the InMobi SDK's ad request error.
package app.core;

public class AdError {
	public AdError(ErrorCode code) {
	}
}
