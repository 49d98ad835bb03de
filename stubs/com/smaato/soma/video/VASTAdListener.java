// Stand-in for the Smaato SOMA SDK's video ad listener.
package com.smaato.soma.video;

public interface VASTAdListener {
	void onFailedToLoadAd();

	void onReadyToShow();

	void onWillClose();

	void onWillOpenLandingPage();

	void onWillShow();
}
