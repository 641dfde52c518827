/*
 * Runs one game screen. It sizes the GameView grid from the level passed in the intent, wires the
 * clock, refresh and tip buttons, and registers for timer ticks, state changes and counter updates
 * to keep the progress bar and labels current. Win and loss states go through a Handler that opens
 * MyDialog, or on the boss gate an EnterDialog for the ranking. Numeric modes go to
 * gameView.setMode, with 3 to pause and 4 to continue, and lifecycle callbacks pause, resume and
 * kill the timer.
 */
package snail.lianliankan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;
import net.youmi.android.spot.SpotManager;

@SuppressLint("HandlerLeak")
public class LianliankanActivity extends Activity implements
		View.OnClickListener, OnTimerListener, OnStateListener,
		OnToolsChangeListener {
	private GameView gameView;
	private MyDialog dialog;
	private EnterDialog enter;
	private ImageButton btnClock;
	private ImageButton btnRefresh;
	private ImageButton btnTip;
	private TextView textGateNum;
	private TextView textRefreshNum;
	private TextView textTipNum;
	private TextView textScoreNum;
	private ProgressBar progress;
	public boolean clockstop = false;
	private AppData appdata;

	/**
	 * The handler is created as a field with the no-argument constructor, so it is bound to the
	 * main thread's Looper and handleMessage builds dialogs there. Message 0 means a cleared gate
	 * and message 1 a lost game.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// Before the boss gate, the win dialog (state 1) offers the next gate. On the boss
				// gate, EnterDialog instead asks for a name to store in the ranking for
				// gameView.level.
				if (gameView.GameGate != gameView.BossGate) {
					dialog = new MyDialog(LianliankanActivity.this, gameView,
							1, gameView.Refresh, gameView.Score, gameView.Help,
							gameView.usedTime);
					dialog.show();
				} else {
					enter = new EnterDialog(LianliankanActivity.this, gameView.level,
							gameView.Refresh, gameView.Score, gameView.Help,
							gameView.usedTime);
					enter.show();
				}
			}

				break;
			case 1: {
				dialog = new MyDialog(LianliankanActivity.this, gameView, 2, gameView.Refresh,
						gameView.Score, gameView.Help, gameView.usedTime);
				dialog.show();
			}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		AdView adView = new AdView(this, AdSize.FIT_SCREEN);
		LinearLayout adLayout=(LinearLayout)findViewById(R.id.adLayout);
		adLayout.addView(adView);
		
	    
		
		appdata = (AppData) getApplication();
        this.getWindow().setBackgroundDrawableResource(appdata.getbgres());

		gameView = (GameView) findViewById(R.id.game_view);

		// getInt returns 0 when the level key is missing, which picks the smallest board.
		Bundle bundle = this.getIntent().getExtras();
		gameView.level = bundle.getInt("level");


		// Each level from 0 to 3 sets a larger grid; level 2, for example, gives 10 by 12. A level
		// outside 0–3 leaves the grid and setData untouched.
		switch (gameView.level) {
		case 0:
			gameView.xCount = 6;
			gameView.yCount = 8;
			gameView.setData(8, 7, 60);
			break;
		case 1:
			gameView.xCount = 8;
			gameView.yCount = 10;
			gameView.setData(10, 9, 120);
			break;
		case 2:
			gameView.xCount = 10;
			gameView.yCount = 12;
			gameView.setData(12, 11, 150);
			break;
		case 3:
			gameView.xCount = 12;
			gameView.yCount = 14;
			gameView.setData(14, 13, 180);
			break;
		}
		btnClock = (ImageButton) findViewById(R.id.clock);
		btnRefresh = (ImageButton) findViewById(R.id.lifebutton);
		btnTip = (ImageButton) findViewById(R.id.tipbutton);
		textGateNum = (TextView) findViewById(R.id.gate);
		textRefreshNum = (TextView) findViewById(R.id.life);
		textTipNum = (TextView) findViewById(R.id.tip);
		textScoreNum = (TextView) findViewById(R.id.score);
		progress = (ProgressBar) findViewById(R.id.timer);
		// The bar runs from 0 to the total time, and onTimer sets it to the time left, so a full
		// bar means all the time remains.
		progress.setMax(gameView.getTotalTime());

		textTipNum.setText("" + gameView.getTipNum());
		textRefreshNum.setText("" + gameView.getRefreshNum());
		textGateNum.setText("" + gameView.getGate());
		textScoreNum.setText("" + gameView.getScore());

		btnClock.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		btnTip.setOnClickListener(this);

		gameView.setOnTimerListener(this);
		gameView.setOnStateListener(this);
		gameView.setOnToolsChangedListener(this);

		gameView.initSound(this);
		// startPlay receives the icon set and both sound flags chosen in AppData.
		gameView.startPlay(appdata.geticon(), appdata.getmusicstate(), appdata.getbgmusicstate());

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored, so any showDialog call builds this no-way-out prompt. The positive
		// button switches to mode 2 and the negative one to mode 4 (continue).
		return new AlertDialog.Builder(LianliankanActivity.this).setIcon(
				R.drawable.lose).setTitle("您已经走投无路了！").setPositiveButton(
				"好吧，运气差!", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						gameView.setMode(2);
					}
				}).setNegativeButton("神马？我不信!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				gameView.setMode(4);
			}
		}).create();
	}

	public void onClick(View v) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		Vibrator vib = (Vibrator) this
				.getSystemService(Context.VIBRATOR_SERVICE);
		switch (v.getId()) {
		case R.id.clock:
			btnClock.startAnimation(shake);
			vib.vibrate(10);
			// Each tap toggles between pause and continue. onPause and onResume also set these
			// modes but leave clockstop unchanged.
			clockstop = !clockstop;
			// 3：暂停，4：继续
			if (clockstop == true)
				gameView.setMode(3);
			else
				gameView.setMode(4);
			break;
		case R.id.lifebutton:
			btnRefresh.startAnimation(shake);
			vib.vibrate(10);
			// With no refreshes left and die() true, the game pauses and shows the prompt from
			// onCreateDialog instead of refreshing; otherwise refreshChange runs.
			if (gameView.getRefreshNum() == 0 && gameView.die()) {
				gameView.setMode(3);
				showDialog(2);
			} else {
				gameView.refreshChange();
			}
			break;
		case R.id.tipbutton:
			btnTip.startAnimation(shake);
			vib.vibrate(10);
			// Uses the same refresh-count and die() check as the refresh button before spending a
			// tip through autoClear.
			if (gameView.getRefreshNum() == 0 && gameView.die()) {
				gameView.setMode(3);
				showDialog(2);
			} else {
				gameView.autoClear();
			}
			break;
		}
	}

	// 接口的实现
	public void onTimer(int leftTime) {
		Log.i("onTimer", "" + leftTime);
		// onCreate set the bar's maximum to getTotalTime, so leftTime maps straight onto it.
		progress.setProgress(leftTime);
	}

	public void OnStateChanged(int StateMode) {
		Vibrator vib = (Vibrator) this
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Cases 1 and 2 end a gate: the timer is killed, and the handler queues the win or loss
		// dialog before an interstitial ad is shown. Cases 3 and 4 pause and resume music and
		// timer, and case 5 releases the player and kills the timer.
		switch (StateMode) {
		case 1: {
			gameView.killTimer();
			vib.vibrate(30);
			handler.sendEmptyMessage(0);
			SpotManager.getInstance(this).showSpotAds(this);
		}
			break;
		case 2: {
			gameView.killTimer();
			vib.vibrate(30);
			handler.sendEmptyMessage(1);
			SpotManager.getInstance(this).showSpotAds(this);
		}
			break;
		case 3: {
			// The player is touched only when background music is on in AppData.
			if (appdata.getbgmusicstate()) 
				gameView.player.pause();
			gameView.stopTimer();
		}
			break;
		case 4: {
			if (appdata.getbgmusicstate()) 
				gameView.player.start();
			gameView.continueTimer();
		}
			break;
		case 5: {
			if (appdata.getbgmusicstate()) 
				gameView.player.release();
			gameView.killTimer();
		}
			break;
		}
	}

	public void onRefreshChanged(int refresh) {
		// The argument is ignored, and the label is re-read from gameView; the tip and score
		// callbacks below work the same way.
		textRefreshNum.setText("" + gameView.getRefreshNum());
	}

	public void onTipChanged(int tips) {
		textTipNum.setText("" + gameView.getTipNum());
	}

	public void onScoreChanged(int score) {
		textScoreNum.setText("" + gameView.getScore());
	}

	public void onGateChaged(int gate) {
		Vibrator vib = (Vibrator) this
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(10);
		// Gates 1–7 show their title, and any other value only vibrates.
		switch (gate) {
		case 1:

			Toast.makeText(LianliankanActivity.this, "关卡1:以静制动", Toast.LENGTH_SHORT)
					.show();
			textGateNum.setText("" + gameView.getGate());

			break;
		case 2:

			Toast.makeText(LianliankanActivity.this, "关卡2:向下降落", Toast.LENGTH_SHORT)
					.show();
			textGateNum.setText("" + gameView.getGate());

			break;
		case 3:

			Toast.makeText(LianliankanActivity.this, "关卡3:向上飞翔", Toast.LENGTH_SHORT)
					.show();
			textGateNum.setText("" + gameView.getGate());

			break;
		case 4:

			Toast.makeText(LianliankanActivity.this, "关卡4:向左滑步", Toast.LENGTH_SHORT)
					.show();
			textGateNum.setText("" + gameView.getGate());

			break;
		case 5:

			Toast.makeText(LianliankanActivity.this, "关卡5:向右漂移", Toast.LENGTH_SHORT)
					.show();
			textGateNum.setText("" + gameView.getGate());

			break;
		case 6:

			Toast.makeText(LianliankanActivity.this, "关卡6:上下纷飞", Toast.LENGTH_SHORT)
					.show();
			textGateNum.setText("" + gameView.getGate());

			break;
		case 7:

			Toast.makeText(LianliankanActivity.this, "关卡7:左右开弓", Toast.LENGTH_SHORT)
					.show();
			textGateNum.setText("" + gameView.getGate());

			break;
		}
	}

	public void quit() {
		this.finish();
	}

	/**
	 * onResume and onPause pair up: the game resumes when the activity comes to the foreground and
	 * pauses when it leaves it.
	 */
	protected void onResume() {
		super.onResume();
		gameView.setMode(4);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Kills the game timer when the activity is destroyed.
		gameView.killTimer();
	}

	protected void onPause() {
		super.onPause();
		gameView.setMode(3);
	}

	protected void onStop() {
		super.onStop();
	}
	

}
