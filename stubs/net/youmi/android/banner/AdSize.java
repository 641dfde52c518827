// Stand-in for the youmi ad SDK, an ad service that is not rebuilt here.
package net.youmi.android.banner;

public enum AdSize {
	FIT_SCREEN
}
