// Stand-in for the youmi ad SDK, an ad service that is not rebuilt here.
package net.youmi.android.spot;

public interface SpotDialogLinstener {
	void onShowSuccess();

	void onShowFailed();

	void onClicked();
}
