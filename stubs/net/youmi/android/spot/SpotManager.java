// Stand-in for the youmi ad SDK, an ad service that is not rebuilt here: it loads and shows no
// interstitial, and tells a listener that the showing failed.
package net.youmi.android.spot;

import android.content.Context;

public class SpotManager {
	private static SpotManager instance;

	public static synchronized SpotManager getInstance(Context context) {
		if (instance == null)
			instance = new SpotManager();
		return instance;
	}

	public void loadSpotAds() {
	}

	public void showSpotAds(Context context) {
	}

	public void showSpotAds(Context context, SpotDialogLinstener listener) {
		listener.onShowFailed();
	}
}
