// Stand-in for the youmi ad SDK, an ad service that is not rebuilt here: it registers nothing.
package net.youmi.android;

import android.content.Context;

public class AdManager {
	private static AdManager instance;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null)
			instance = new AdManager();
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}
}
