/*
 * Robolectric tests of the screens reached from the welcome screen: the three help pages, options
 * saved into AppData and used by the welcome screen and the next game, and the rank tab with its
 * share. open clicks a welcome button and builds the activity from the intent that the click
 * started, so each screen gets what welActivity sends it.
 */
package snail.lianliankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends HostTest {
	private <T extends Activity> ActivityController<T> open(welActivity wel, int button, Class<T> screen) {
		wel.findViewById(button).performClick();
		return Robolectric.buildActivity(screen, shadowOf(wel).getNextStartedActivity()).setup();
	}

	/**
	 * Gives the resource id the window background was made from, for comparison with drawable ids.
	 */
	private static int background(Activity activity) {
		return shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId();
	}

	@Test
	public void helpShowsThreePagesThenCloses() {
		HelpActivity help = open(welcome(), R.id.help, HelpActivity.class).get();
		help.findViewById(R.id.help1).performClick();
		assertEquals(View.GONE, help.findViewById(R.id.help1).getVisibility());
		assertEquals(View.VISIBLE, help.findViewById(R.id.help2).getVisibility());
		help.findViewById(R.id.help2).performClick();
		assertEquals(View.VISIBLE, help.findViewById(R.id.help3).getVisibility());
		assertFalse(help.isFinishing());
		help.findViewById(R.id.help3).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void savedOptionsReachTheWelcomeScreenAndTheNextGame() {
		ActivityController<welActivity> welcome = Robolectric.buildActivity(welActivity.class).setup();
		welActivity wel = welcome.get();
		OptionActivity unsaved = open(wel, R.id.option, OptionActivity.class).get();
		((Spinner) unsaved.findViewById(R.id.spinner_bg)).setSelection(1);
		((ToggleButton) unsaved.findViewById(R.id.musicswitch)).setChecked(false);
		idle();
		// Finishing without saving leaves AppData at its defaults.
		unsaved.finish();
		AppData appdata = (AppData) wel.getApplication();
		assertEquals(0, appdata.getbg());
		assertTrue(appdata.getmusicstate());

		OptionActivity option = open(wel, R.id.option, OptionActivity.class).get();
		((Spinner) option.findViewById(R.id.spinner_bg)).setSelection(2);
		((Spinner) option.findViewById(R.id.spinner_icon)).setSelection(3);
		((ToggleButton) option.findViewById(R.id.musicswitch)).setChecked(false);
		((ToggleButton) option.findViewById(R.id.bgmusicswitch)).setChecked(false);
		idle();
		// Background 2 is mainbg3, and icon set 3 starts at wheater01.
		option.findViewById(R.id.option_save).performClick();
		assertTrue(option.isFinishing());
		assertEquals(R.drawable.mainbg3, appdata.getbgres());
		assertEquals(3, appdata.geticon());
		assertFalse(appdata.getmusicstate() || appdata.getbgmusicstate());
		// The welcome screen picks up the new background on coming back.
		welcome.pause().stop().restart().resume();
		assertEquals(R.drawable.mainbg3, background(wel));

		LianliankanActivity game = Robolectric.buildActivity(LianliankanActivity.class, chooseLevel(wel, 0)).setup().get();
		GameView view = (GameView) game.findViewById(R.id.game_view);
		assertEquals(R.drawable.wheater01, shadowOf(view.icons[1]).getCreatedFromResId());
		assertEquals(R.drawable.mainbg3, background(game));
		// With background music off, the player is only prepared and never started.
		assertEquals(State.PREPARED, shadowOf(view.player).getState());
	}

	@Test
	public void rankListsEachLevelWithABossScoreInItsPlaceAndShares() throws Exception {
		welActivity wel = welcome();
		// Seeded entries read the default name with 0; the list for level 2 must show hero with 99
		// first.
		EnterDialog enter = new EnterDialog(wel, 2, 1, 99, 1, 30);
		((TextView) enter.findViewById(R.id.username)).setText("hero");
		enter.findViewById(R.id.ok).performClick();
		RankTab rank = open(wel, R.id.rank, RankTab.class).get();
		int[] lists = { R.id.List01, R.id.List02, R.id.List03, R.id.List04 };
		for (int level = 0; level < 4; level++) {
			ListView list = (ListView) rank.findViewById(lists[level]);
			// Each list holds a header row and five entries.
			assertEquals(6, list.getAdapter().getCount());
			assertEquals("玩  家", ((Map<?, ?>) list.getAdapter().getItem(0)).get("ItemName"));
			Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(1);
			assertEquals(level == 2 ? "hero" : "连连看", first.get("ItemName"));
			assertEquals(level == 2 ? "99" : "0", first.get("ItemScore"));
		}

		// Sharing starts a chooser around an intent whose stream is a non-empty file, and
		// afterwards the share button is shown again.
		rank.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(rank).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri shot = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(Files.size(new File(shot.getPath()).toPath()) > 0);
		assertEquals(View.VISIBLE, rank.findViewById(R.id.share).getVisibility());
	}
}
