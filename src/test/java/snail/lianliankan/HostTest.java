/*
 * Shared setup for the Robolectric tests: each test starts with an app folder but no rank file.
 * The helpers reach the game as the player does, launching welActivity from the launcher intent
 * and picking a level in its start dialog. game(level) then builds LianliankanActivity from the
 * intent that welActivity started.
 */
package snail.lianliankan;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Does the host's part for each test, and starts the screens as the player does. */
public abstract class HostTest {
	static final File DATA = new File("/data/data/snail.lianliankan");
	static final File RANK = new File(DATA, "ranktest.db");

	@Before
	public void host() {
		// Android makes the app's folder at install. The media are the placeholders in res/raw; a
		// looping player whose end comes during idleFor hangs the host here, so each runs 10 minutes.
		DATA.mkdirs();
		// With no file present, the welcome screen seeds a fresh one, so no test sees another's
		// ranks.
		RANK.delete();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
	}

	static void idle() {
		// Runs what is due on the main looper now, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static welActivity welcome() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("snail.lianliankan");
		return Robolectric.buildActivity(welActivity.class, launch).setup().get();
	}

	/** Start, the level picked in the dialog, OK: the intent that welActivity starts. */
	static Intent chooseLevel(welActivity wel, int level) {
		wel.findViewById(R.id.start).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(level);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return shadowOf(wel).getNextStartedActivity();
	}

	static ActivityController<LianliankanActivity> game(int level) {
		return Robolectric.buildActivity(LianliankanActivity.class, chooseLevel(welcome(), level)).setup();
	}
}
