/*
 * Steps through three help images, one tap at a time, over the chosen background with a banner ad
 * below. helpnum tracks which image is showing, and btnNext points at its view. Each tap hides the
 * current image, shows and animates the next one and gives a short vibration, and a tap on the
 * third image closes the activity.
 */
package snail.lianliankan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;

public class HelpActivity extends Activity implements View.OnClickListener {
	private ImageButton btnNext;
	private int helpnum;
	private AppData appdata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		appdata = (AppData) getApplication();
        this.getWindow().setBackgroundDrawableResource(appdata.getbgres());
		
		btnNext = (ImageButton) findViewById(R.id.help1);
		helpnum = 1;
		findViewById(R.id.help1).setOnClickListener(this);
		findViewById(R.id.help2).setOnClickListener(this);
		findViewById(R.id.help3).setOnClickListener(this);
		
		AdView adView = new AdView(this, AdSize.FIT_SCREEN);
		LinearLayout adLayout=(LinearLayout)findViewById(R.id.adLayout);
		adLayout.addView(adView);
		
	    

	}

	@Override
	public void onClick(View v) {
		// The zoom_enter animation is loaded on each tap and played on the newly shown image.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.zoom_enter);
		Vibrator vib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		// All three buttons share this handler and only helpnum decides the step, so which view
		// was tapped does not matter.
		switch (helpnum){
		case 1:
			helpnum++;
			btnNext.setVisibility(View.GONE);
			btnNext = (ImageButton) findViewById(R.id.help2);
			btnNext.setVisibility(View.VISIBLE);
			btnNext.startAnimation(shake);
			vib.vibrate(10);
			break;
		case 2:
			helpnum++;
			btnNext.setVisibility(View.GONE);
			btnNext = (ImageButton) findViewById(R.id.help3);
			btnNext.setVisibility(View.VISIBLE);
			btnNext.startAnimation(shake);
			vib.vibrate(10);
			break;
		case 3:
			finish();
			vib.vibrate(10);
			break;
		}
	}

}
