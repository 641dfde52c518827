/*
 * Shows the result of a gate (time, refreshes, tips and score) and then lets the player continue.
 * The state picks the headline image and which of three buttons in the layout becomes visible.
 * That button dismisses the dialog and, after a win, starts the next gate or, after a loss,
 * replays the gate.
 */
package snail.lianliankan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class MyDialog extends Dialog implements View.OnClickListener {
	private int GameState = 0;
	private TextView finalTime;
	private TextView finalLife;
	private TextView finalTip;
	private TextView finalScore;
	private ImageButton finalBtn;
	private ImageView finaltext;
	private GameView gameview;

	/**
	 * State 0 shows the champion image, 1 a win and 2 a loss; the activity passes its refresh
	 * count as life.
	 */
	public MyDialog(Context context, GameView view, int state, int life,
			int score, int help, int usedTime) {
		super(context, R.style.dialog);
		gameview = view;
		setContentView(R.layout.dialog_view);
		GameState = state;
		finaltext = (ImageView) findViewById(R.id.finaltext);
		finalTime = (TextView) findViewById(R.id.finaltime);
        finalLife = (TextView) findViewById(R.id.finallife);
        finalTip = (TextView) findViewById(R.id.finaltip);
        finalScore = (TextView) findViewById(R.id.finalscore);
        finalTime.setText(""+usedTime);
        finalLife.setText(""+life);
        finalScore.setText(""+ score);
        finalTip.setText(""+ help);
        
		if (state==0){
			finaltext.setImageResource(R.drawable.textchampin);
			finalBtn = (ImageButton) findViewById(R.id.finalbtnchampin);
		}
		else 
			if (state==1){
				finaltext.setImageResource(R.drawable.textwin1);
				finalBtn = (ImageButton) findViewById(R.id.finalbtnwin);
			}
			else
				if (state==2)
				{
					finaltext.setImageResource(R.drawable.textlose1);
					finalBtn = (ImageButton) findViewById(R.id.finalbtnlose);
				}
		finalBtn.setVisibility(View.VISIBLE);
		finalBtn.setOnClickListener(this);
		// Because the dialog is not cancelable, neither the back key nor a tap outside closes it,
		// and the visible button is the only way out.
		setCancelable(false);
	}

	public void onClick(View v) {
		dismiss();
		// dismiss runs first for every state. State 0 has no follow-up, so the champion dialog
		// only closes.
		switch (GameState) {
		case 1: {
			gameview.startNextPlay();
			break;
		}
		case 2: {
			gameview.startReplay();
			
			break;
		}

		}
	}

	public void showrankdialog()
	{
		LayoutInflater factory = LayoutInflater.from(getOwnerActivity());
		View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
		new AlertDialog.Builder(getOwnerActivity())
        .setIcon(R.drawable.lian1)
        .setTitle("欢迎大侠登陆英雄榜")
        .setView(textEntryView)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	
            }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	
            }
        })
		.create();
	}
}
