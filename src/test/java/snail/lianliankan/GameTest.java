/*
 * Robolectric tests that reach the game screen the way the player does and check GameView's rules
 * through its package-visible fields, link and cellSize. board(String) overwrites the dealt board
 * with a fixed one, and board() reads it back in the same letters. touch sends a down event at a
 * cell's centre. clock advances the main looper so that the posted tick runs once per second.
 */
package snail.lianliankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest extends HostTest {
	private LianliankanActivity game;
	private GameView view;

	private void start(int level) {
		game = game(level).get();
		view = (GameView) game.findViewById(R.id.game_view);
	}

	private String hud(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private int timeBar() {
		return ((ProgressBar) game.findViewById(R.id.timer)).getProgress();
	}

	private void clock(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * The cell's centre divides back to x and y in onTouchEvent.
	 */
	private void touch(int x, int y) {
		int cell = view.cellSize();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * cell + cell / 2f,
				y * cell + cell / 2f, 0));
	}

	/** Rows split by '/': '.' empty, '#' a filler tile, each letter an icon of its own. */
	private void board(String rows) {
		String[] row = rows.split("/");
		// The size is set as well, so a 4 × 4 text replaces the dealt 6 × 8; '#' is icon 19, which
		// board() reads back as S.
		view.xCount = row[0].length();
		view.yCount = row.length;
		view.map = new int[view.xCount + 2][view.yCount + 2];
		for (int y = 1; y <= view.yCount; y++)
			for (int x = 1; x <= view.xCount; x++) {
				char c = row[y - 1].charAt(x - 1);
				view.map[x][y] = c == '.' ? 0 : c == '#' ? 19 : c - 'A' + 1;
			}
	}

	private String board() {
		StringBuilder rows = new StringBuilder();
		for (int y = 1; y <= view.yCount; y++) {
			for (int x = 1; x <= view.xCount; x++)
				rows.append(view.map[x][y] == 0 ? '.' : (char) ('A' + view.map[x][y] - 1));
			rows.append(y < view.yCount ? "/" : "");
		}
		return rows.toString();
	}

	private int tilesLeft() {
		return board().replaceAll("[./]", "").length();
	}

	private void click(Dialog dialog, int id) {
		View button = dialog.findViewById(id);
		assertEquals(View.VISIBLE, button.getVisibility());
		// Visibility is asserted first because performClick fires even on a hidden button; idle
		// then runs what the click posted.
		button.performClick();
		idle();
	}

	@Test
	public void levelSizesTheBoardAndAJoinedPairScores() {
		start(3);
		// Level 3 deals 12 × 14 tiles and gives 180 seconds.
		assertEquals(12 * 14, tilesLeft());
		assertEquals(180, timeBar());
		int a = -1, b = -1, c = -1;
		// Unlike in findPair, cells here run along rows: i % 12 + 1 is x and i / 12 + 1 is y. a
		// and b are the first pair that link accepts; c, counting from 0, is the first cell whose
		// icon differs from a's.
		for (int i = 0; i < 12 * 14 && b < 0; i++)
			for (int j = i + 1; j < 12 * 14 && b < 0; j++)
				if (view.link(i % 12 + 1, i / 12 + 1, j % 12 + 1, j / 12 + 1)) {
					a = i;
					b = j;
				}
		while (view.map[++c % 12 + 1][c / 12 + 1] == view.map[a % 12 + 1][a / 12 + 1])
			;
		// The touches go a, c, b: neither second touch joins, since c's icon differs from both, so
		// nothing is removed and the score stays 0; touching a after b then joins them.
		touch(a % 12 + 1, a / 12 + 1);
		touch(c % 12 + 1, c / 12 + 1);
		touch(b % 12 + 1, b / 12 + 1);
		assertEquals(12 * 14, tilesLeft());
		assertEquals("0", hud(R.id.score));
		touch(a % 12 + 1, a / 12 + 1);
		assertEquals(12 * 14 - 2, tilesLeft());
		assertEquals("10", hud(R.id.score));
	}

	@Test
	public void timeOutLosesAndTheLoseButtonReplays() {
		start(0);
		// Ten ticks take 60 to 50; fifty more reach 0, and the lose dialog shows 60 seconds used.
		clock(10);
		assertEquals(50, timeBar());
		clock(50);
		Dialog lose = ShadowDialog.getLatestDialog();
		assertEquals("60", ((TextView) lose.findViewById(R.id.finaltime)).getText().toString());
		// Replay deals a full 6 × 8 board and resets the clock, which ticks on from 60.
		click(lose, R.id.finalbtnlose);
		assertEquals(60, timeBar());
		assertEquals(48, tilesLeft());
		clock(1);
		assertEquals(59, timeBar());
	}

	@Test
	public void clockAndLeavingPauseAndResume() {
		ActivityController<LianliankanActivity> controller = game(0);
		game = controller.get();
		view = (GameView) game.findViewById(R.id.game_view);
		// The clock button pauses the timer and background music; pressing it again resumes both.
		game.findViewById(R.id.clock).performClick();
		clock(5);
		assertEquals(60, timeBar());
		assertEquals(State.PAUSED, shadowOf(view.player).getState());
		game.findViewById(R.id.clock).performClick();
		clock(1);
		assertEquals(59, timeBar());
		assertEquals(State.STARTED, shadowOf(view.player).getState());
		// Leaving and coming back also holds the clock at 59.
		controller.pause().stop();
		clock(5);
		assertEquals(59, timeBar());
		controller.restart().resume();
		clock(1);
		assertEquals(58, timeBar());
	}

	@Test
	public void refreshAndTipAreCountedAndTheDeadEndPromptAnswers() {
		start(0);
		// Level 0 starts with 8 refreshes and 7 tips; the tip removes one pair and scores 10.
		game.findViewById(R.id.lifebutton).performClick();
		assertEquals("7", hud(R.id.life));
		assertEquals(48, tilesLeft());
		game.findViewById(R.id.tipbutton).performClick();
		assertEquals("6", hud(R.id.tip));
		assertEquals(46, tilesLeft());
		assertEquals("10", hud(R.id.score));

		view.Refresh = 0;
		// Two different tiles make a dead board; with no refreshes left the refresh button shows a
		// prompt, and the clock stands while the prompt is up.
		board("AB../..../..../....");
		game.findViewById(R.id.lifebutton).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		clock(5);
		assertEquals(60, timeBar());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		clock(1);
		assertEquals(59, timeBar());
		// The tip finds no pair, so it is not spent and the count stays 6 through the replay.
		game.findViewById(R.id.tipbutton).performClick();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		click(ShadowDialog.getLatestDialog(), R.id.finalbtnlose);
		assertEquals("6", hud(R.id.tip));
	}

	@Test
	public void anEmptyBoardWinsAndTheWinButtonStartsTheNextGate() {
		start(0);
		// Joining the only pair empties the board and wins; the next gate keeps both the 4 × 4
		// size set by board and the score.
		board("AA../..../..../....");
		touch(1, 1);
		touch(2, 1);
		idle();
		click(ShadowDialog.getLatestDialog(), R.id.finalbtnwin);
		assertEquals("2", hud(R.id.gate));
		assertEquals("关卡2:向下降落", ShadowToast.getTextOfLatestToast());
		assertEquals(16, tilesLeft());
		assertEquals("10", hud(R.id.score));
	}

	@Test
	public void theBossGateWritesTheScoreIntoItsPlaceInTheRankFile() throws Exception {
		start(1);
		StringBuilder rank = new StringBuilder();
		// 20 entries of name, score and date; entries 5–9, level 1's five, hold scores from 50
		// down to 10.
		for (int i = 0; i < 20; i++)
			rank.append("p" + i + "\n" + (i >= 5 && i < 10 ? 100 - 10 * i : 0) + "\n2011-10-15\n");
		Files.write(RANK.toPath(), rank.toString().getBytes());
		// Winning the boss gate with 30 + 10 = 40 asks for a name, which is cut to 10 characters.
		view.GameGate = view.BossGate;
		view.Score = 30;
		board("AA../..../..../....");
		touch(1, 1);
		touch(2, 1);
		idle();
		Dialog enter = ShadowDialog.getLatestDialog();
		EditText name = (EditText) enter.findViewById(R.id.username);
		name.setText("abcdefghijkl");
		assertEquals("abcdefghij", name.getText().toString());
		enter.findViewById(R.id.ok).performClick();
		List<String> lines = Files.readAllLines(RANK.toPath());
		assertEquals(60, lines.size());
		assertEquals(List.of("p5", "50", "abcdefghij", "40"), List.of(lines.get(15), lines.get(16), lines.get(18), lines.get(19)));
		assertEquals(List.of("p6", "40", "p7", "30", "p8", "20"),
				List.of(lines.get(21), lines.get(22), lines.get(24), lines.get(25), lines.get(27), lines.get(28)));
		assertEquals("p10", lines.get(30));
	}

	@Test
	public void pathsJoinWithAtMostTwoTurns() {
		start(0);
		// Each board is 4 × 4, with '#' tiles in the way, and each tested tile is the only one of
		// its icon besides its partner.
		board("####/#A##/#.##/#A##");
		assertTrue("straight", view.link(2, 2, 2, 4));
		board("####/#A##/####/#A##");
		assertFalse("blocked", view.link(2, 2, 2, 4));
		board("####/#A../###./###A");
		assertTrue("one turn", view.link(2, 2, 4, 4));
		board("####/#A##/#.../###A");
		assertTrue("two turns", view.link(2, 2, 4, 4));
		board("#A#A/####/####/####");
		assertTrue("round the edge", view.link(2, 1, 4, 1));
		board("A.##/#..#/##A#/####");
		assertFalse("three turns", view.link(1, 1, 3, 3));
		board("####/#AB#/####/####");
		assertFalse("other icon", view.link(2, 2, 3, 2));
	}

	@Test
	public void eachGateMovesTheTilesAfterAPair() {
		start(0);
		String[] after = { "A.../..../..B./....", "..../..../..../A.B.", "A.B./..../..../....",
				"A.../..../B.../....", "...A/..../...B/....", "A.../..../..../..B.",
				"A.../..../...B/...." };
		// After the pair C C is removed, each gate moves the tiles as move does; gate 1 leaves
		// them in place.
		for (int gate = 1; gate <= 7; gate++) {
			view.GameGate = gate;
			board("A.../..CC/..B./....");
			view.autoClear();
			assertEquals("gate " + gate, after[gate - 1], board());
		}
	}

	@Test
	public void dieWhenTilesAreLeftAndNoPairJoins() {
		start(0);
		board("A.B./..../..../....");
		assertTrue(view.die());
		board("A.BC/D..E/FGAH/IJKL");
		assertTrue(view.die());
		board("A..A/..../..../....");
		assertFalse(view.die());
		board("..../..../..../....");
		assertFalse(view.die());
	}
}
