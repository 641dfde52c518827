// Stand-in for the youmi ad SDK, an ad service that is not rebuilt here: an empty banner that
// shows no ad and takes no room.
package net.youmi.android.banner;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AdSize size) {
		super(context);
		setVisibility(GONE);
	}
}
