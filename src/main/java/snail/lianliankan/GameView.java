/*
 * Runs one pair-matching board: fills map with shuffled pairs, draws it, turns touches into
 * selections and removals, and counts down a one-second clock posted on a Handler. A touch goes
 * onTouchEvent → link → remove → move, and remove calls setMode(1) once the board is empty; tick
 * calls setMode(2) when the clock reaches zero. Score, tool counts and gate go out through three
 * listeners. All three listeners must be set, and initSound must have run, before startPlay.
 */
package snail.lianliankan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The board. map[x][y] holds the icon number 1–19 of the tile at column x (1..xCount) and row y
 * (1..yCount), 0 for an empty cell. The ring of cells around the board stays empty, so a path may
 * run round the board's edge.
 */
public class GameView extends View {
	// The first drawable of each icon set, in the order of R.array.spinner_icon. R.java numbers
	// the 19 drawables of a set one after another.
	private static final int[] ICON_SETS = { R.drawable.catoon_01, R.drawable.icon_01,
			R.drawable.sport01, R.drawable.wheater01 };
	private static final int ICONS = 19;
	/**
	 * play finds a sound by its raw id in soundIds, so only the ids listed here, which initSound
	 * loads, can sound.
	 */
	private static final int[] SOUNDS = { R.raw.choose, R.raw.disappear1, R.raw.item1,
			R.raw.item2, R.raw.alarm, R.raw.win, R.raw.lose };

	// Defaults for a level outside 0–3 are those of level 0.
	public int level;
	/**
	 * newBoard reads these, so a new size shows from the next board on; xCount * yCount must be
	 * even or one tile has no partner.
	 */
	public int xCount = 6;
	public int yCount = 8;
	/**
	 * GameGate picks the move made after each pair and grows by one per startNextPlay; Score gains
	 * 10 per pair and, like Refresh and Help, carries over to the next board.
	 */
	public int GameGate = 1;
	public int BossGate = 7;
	public int Refresh = 8;
	public int Score = 0;
	public int Help = 7;
	public int usedTime = 0;
	public MediaPlayer player;

	private int totalTime = 60;
	private int leftTime;
	/**
	 * killTimer clears it, so continueTimer posts nothing until newBoard sets it again.
	 */
	private boolean timerAlive;
	int[][] map;
	private int selX = -1;
	private int selY;
	Drawable[] icons = new Drawable[ICONS + 1];
	private boolean sound;
	private SoundPool soundPool;
	private SparseIntArray soundIds = new SparseIntArray();
	private Paint paint = new Paint();
	private Handler handler = new Handler();
	private OnTimerListener timerListener;
	private OnStateListener stateListener;
	private OnToolsChangeListener toolsListener;

	// One second of the clock; at 0 the game is lost.
	private Runnable tick = new Runnable() {
		public void run() {
			// leftTime drops before it is reported, so a 60-second board first reports 59 with
			// usedTime 1; at 0 nothing is posted again, which stops the clock.
			leftTime--;
			usedTime = totalTime - leftTime;
			timerListener.onTimer(leftTime);
			if (leftTime <= 0) {
				setMode(2);
			} else {
				if (leftTime <= 10)
					play(R.raw.alarm);
				handler.postDelayed(this, 1000);
			}
		}
	};

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0x80000000);
	}

	public void setData(int refresh, int tips, int totalTime) {
		Refresh = refresh;
		Help = tips;
		this.totalTime = totalTime;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public int getTipNum() {
		return Help;
	}

	public int getRefreshNum() {
		return Refresh;
	}

	public int getGate() {
		return GameGate;
	}

	public int getScore() {
		return Score;
	}

	public void setOnTimerListener(OnTimerListener listener) {
		timerListener = listener;
	}

	public void setOnStateListener(OnStateListener listener) {
		stateListener = listener;
	}

	public void setOnToolsChangedListener(OnToolsChangeListener listener) {
		toolsListener = listener;
	}

	public void initSound(Context context) {
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int raw : SOUNDS)
			soundIds.put(raw, soundPool.load(context, raw, 1));
		player = MediaPlayer.create(context, R.raw.back2new);
	}

	private void play(int raw) {
		if (sound)
			soundPool.play(soundIds.get(raw), 1, 1, 0, 0, 1);
	}

	public void startPlay(int iconSet, boolean sound, boolean bgMusic) {
		this.sound = sound;
		// Each set's 19 drawables are reached by adding 0–18 to the set's first id, so set 3, icon
		// 1 is wheater01.
		for (int i = 1; i <= ICONS; i++)
			icons[i] = getResources().getDrawable(ICON_SETS[iconSet] + i - 1);
		if (bgMusic) {
			player.setLooping(true);
			player.start();
		}
		newBoard();
	}

	public void startNextPlay() {
		// It is raised before newBoard so that onGateChaged and move both see the new gate.
		GameGate++;
		newBoard();
	}

	public void startReplay() {
		newBoard();
	}

	// A board of shuffled pairs, and the gate's full time.
	private void newBoard() {
		map = new int[xCount + 2][yCount + 2];
		// Counted down each column in turn, cells share an icon two by two, and the icons wrap
		// after 19: on 6 × 8 the 48 cells give 24 pairs, icons 1–19 then 1–5 again.
		for (int x = 1; x <= xCount; x++)
			for (int y = 1; y <= yCount; y++)
				map[x][y] = ((x - 1) * yCount + y - 1) / 2 % ICONS + 1;
		shuffle();
		leftTime = totalTime;
		usedTime = 0;
		timerListener.onTimer(leftTime);
		timerAlive = true;
		// continueTimer drops any pending tick first, so a replay never runs two clocks at once.
		continueTimer();
		toolsListener.onGateChaged(GameGate);
	}

	// Deals the tiles left over their own cells anew.
	private void shuffle() {
		List<Integer> tiles = new ArrayList<Integer>();
		for (int x = 1; x <= xCount; x++)
			for (int y = 1; y <= yCount; y++)
				if (map[x][y] != 0)
					tiles.add(map[x][y]);
		// Only filled cells are dealt, so empty cells stay empty and each icon keeps its count;
		// the selected cell may now hold another icon, hence selX is cleared.
		Collections.shuffle(tiles);
		int n = 0;
		for (int x = 1; x <= xCount; x++)
			for (int y = 1; y <= yCount; y++)
				if (map[x][y] != 0)
					map[x][y] = tiles.get(n++);
		selX = -1;
		invalidate();
	}

	/** Hands the state to the OnStateListener: 1 won, 2 lost, 3 pause, 4 resume, 5 stop. */
	public void setMode(int state) {
		if (state == 1)
			play(R.raw.win);
		else if (state == 2)
			play(R.raw.lose);
		stateListener.OnStateChanged(state);
	}

	public void stopTimer() {
		handler.removeCallbacks(tick);
	}

	public void continueTimer() {
		// Removing first keeps repeated calls from posting a second tick, which would run the
		// clock twice as fast.
		handler.removeCallbacks(tick);
		if (timerAlive)
			handler.postDelayed(tick, 1000);
	}

	public void killTimer() {
		timerAlive = false;
		stopTimer();
	}

	public void refreshChange() {
		// With no refreshes left nothing happens: no shuffle, no sound and no callback.
		if (Refresh > 0) {
			Refresh--;
			shuffle();
			play(R.raw.item1);
			toolsListener.onRefreshChanged(Refresh);
		}
	}

	public void autoClear() {
		// A tip is spent only when a pair is found; removal goes through remove, so score, gate
		// move and win check all apply.
		int[] pair = Help > 0 ? findPair() : null;
		if (pair != null) {
			Help--;
			play(R.raw.item2);
			toolsListener.onTipChanged(Help);
			remove(pair[0], pair[1], pair[2], pair[3]);
		}
	}

	/** True when tiles are left and no two of them can be joined. */
	public boolean die() {
		return tilesLeft() > 0 && findPair() == null;
	}

	private int tilesLeft() {
		int n = 0;
		for (int x = 1; x <= xCount; x++)
			for (int y = 1; y <= yCount; y++)
				if (map[x][y] != 0)
					n++;
		return n;
	}

	private int[] findPair() {
		// Cell a runs down each column, so with yCount 8, a = 9 is x 2, y 2; the first pair that
		// link accepts in this order comes back as {x1, y1, x2, y2}.
		int cells = xCount * yCount;
		for (int a = 0; a < cells; a++)
			for (int b = a + 1; b < cells; b++) {
				int x1 = a / yCount + 1, y1 = a % yCount + 1, x2 = b / yCount + 1, y2 = b % yCount + 1;
				if (link(x1, y1, x2, y2))
					return new int[] { x1, y1, x2, y2 };
			}
		return null;
	}

	/**
	 * True when two tiles hold the same icon and a path of at most two turns through empty cells
	 * joins them. The path runs from the first tile along its row (or column) to a corner, along a
	 * column (or row) of the board or its ring to a second corner, then to the second tile.
	 */
	boolean link(int x1, int y1, int x2, int y2) {
		if ((x1 == x2 && y1 == y2) || map[x1][y1] == 0 || map[x1][y1] != map[x2][y2])
			return false;
		// x includes the ring columns 0 and xCount + 1, which allows paths round the edge; x = x1
		// or x = x2 gives a leg of length 0, so straight and one-turn paths are found here too.
		for (int x = 0; x <= xCount + 1; x++)
			if (free(x, y1, x1, y1) && free(x, y2, x2, y2) && leg(x1, y1, x, y1)
					&& leg(x, y1, x, y2) && leg(x, y2, x2, y2))
				return true;
		// On ####/#A##/#.../###A, tiles (2,2) and (4,4) join at y = 3: corners (2,3) and (4,3) are
		// empty, and so is (3,3) between them.
		for (int y = 0; y <= yCount + 1; y++)
			if (free(x1, y, x1, y1) && free(x2, y, x2, y2) && leg(x1, y1, x1, y)
					&& leg(x1, y, x2, y) && leg(x2, y, x2, y2))
				return true;
		return false;
	}

	// A corner is free when it is empty or is the tile it turns from.
	private boolean free(int x, int y, int tileX, int tileY) {
		return (x == tileX && y == tileY) || map[x][y] == 0;
	}

	// True when the cells strictly between two cells of one row or column are empty.
	private boolean leg(int x1, int y1, int x2, int y2) {
		// signum steps one cell toward the end; equal ends return true at once, and the ends
		// themselves are left to free.
		int dx = Integer.signum(x2 - x1), dy = Integer.signum(y2 - y1);
		for (int x = x1 + dx, y = y1 + dy; x != x2 || y != y2; x += dx, y += dy)
			if (map[x][y] != 0)
				return false;
		return true;
	}

	private void remove(int x1, int y1, int x2, int y2) {
		map[x1][y1] = 0;
		map[x2][y2] = 0;
		selX = -1;
		Score += 10;
		play(R.raw.disappear1);
		toolsListener.onScoreChanged(Score);
		move();
		invalidate();
		if (tilesLeft() == 0)
			setMode(1);
	}

	// Gates 2 to 7 move the tiles after each pair: down, up, left, right, the halves up and down
	// apart, the halves left and right apart.
	private void move() {
		// Gates 1 and above 7 match no case, so the tiles stay where they are.
		for (int x = 1; x <= xCount; x++)
			switch (GameGate) {
			case 2:
				slide(x, yCount, 0, -1, yCount);
				break;
			case 3:
				slide(x, 1, 0, 1, yCount);
				break;
			case 6:
				slide(x, 1, 0, 1, yCount / 2);
				// With odd yCount the bottom half is the larger: 7 rows split 3 up and 4 down;
				// case 7 splits the columns the same way.
				slide(x, yCount, 0, -1, yCount - yCount / 2);
				break;
			}
		for (int y = 1; y <= yCount; y++)
			switch (GameGate) {
			case 4:
				slide(1, y, 1, 0, xCount);
				break;
			case 5:
				slide(xCount, y, -1, 0, xCount);
				break;
			case 7:
				slide(1, y, 1, 0, xCount / 2);
				slide(xCount, y, -1, 0, xCount - xCount / 2);
				break;
			}
	}

	// Gathers the tiles of n cells, from (x, y) on in steps of (dx, dy), towards (x, y).
	private void slide(int x, int y, int dx, int dy, int n) {
		// to never passes i, and each cell is cleared before the write, so when to == i the cell
		// keeps its icon; 0, A, 0, B from the start becomes A, B, 0, 0.
		int to = 0;
		for (int i = 0; i < n; i++) {
			int icon = map[x + i * dx][y + i * dy];
			map[x + i * dx][y + i * dy] = 0;
			if (icon != 0) {
				map[x + to * dx][y + to * dy] = icon;
				to++;
			}
		}
	}

	int cellSize() {
		// Square cells sized so that board and ring fit both ways, e.g. width 480 with xCount 6
		// gives 60; onDraw and onTouchEvent both place cell x at pixel x * cell.
		return Math.min(getWidth() / (xCount + 2), getHeight() / (yCount + 2));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cell = cellSize();
		for (int x = 1; x <= xCount; x++)
			for (int y = 1; y <= yCount; y++)
				if (map[x][y] != 0) {
					icons[map[x][y]].setBounds(x * cell, y * cell, (x + 1) * cell, (y + 1) * cell);
					icons[map[x][y]].draw(canvas);
				}
		if (selX >= 0)
			canvas.drawRect(selX * cell, selY * cell, (selX + 1) * cell, (selY + 1) * cell, paint);
	}

	// A touch selects a tile; a second tile that can be joined to the selected one removes both,
	// any other moves the selection.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		int cell = cellSize();
		int x = (int) event.getX() / cell, y = (int) event.getY() / cell;
		// Touches on the ring, outside the board or on an empty cell are ignored.
		if (x < 1 || x > xCount || y < 1 || y > yCount || map[x][y] == 0)
			return true;
		// A second touch on the selected tile fails link because it is the same cell, so the tile
		// stays selected and the sound plays again.
		if (selX >= 0 && link(selX, selY, x, y)) {
			remove(selX, selY, x, y);
		} else {
			selX = x;
			selY = y;
			play(R.raw.choose);
			invalidate();
		}
		return true;
	}
}
