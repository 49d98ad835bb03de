// Stand-in for the InMobi SDK's ad server: every fetch answers "no ad".
package app.core;

public class AdServer {
	private static final AdServer INSTANCE = new AdServer();

	public static AdServer getInstance() {
		return INSTANCE;
	}

	public void fetch(AdRequest request, AdRequestListener listener) {
		if (listener != null) listener.onFinish(request, new AdError(ErrorCode.NO_FILL));
	}
}
