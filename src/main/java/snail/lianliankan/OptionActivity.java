/*
 * Shows a settings screen where the player picks a background and an icon set from two spinners
 * and turns sound effects and background music on or off. onCreate fills the widgets from the
 * application-wide AppData, and the listeners copy each later change into four pending fields.
 * Only the save button writes those fields back to AppData and closes the screen, so leaving the
 * screen any other way keeps the old settings.
 */
package snail.lianliankan;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;

public class OptionActivity extends Activity implements View.OnClickListener {
	private ToggleButton musicswith;
	private ToggleButton bgmusicswith;
	private Spinner spinner_bg;
	private Spinner spinner_icon;
	private Button btn_save;
	/**
	 * Application object shared across screens; it supplies the current settings here and receives
	 * them again on save.
	 */
	private AppData appdata;
	/**
	 * Pending spinner positions, held until save; they are indexes into the spinner arrays, not
	 * resource ids.
	 */
	private int id_bg;
	private int id_icon;
	/**
	 * Pending switch states; they start false and change only through the two check listeners.
	 */
	private boolean mstate;
	private boolean bmstate;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option);
		appdata = (AppData) getApplication();
		this.getWindow().setBackgroundDrawableResource(appdata.getbgres());
		spinner_bg = (Spinner) this.findViewById(R.id.spinner_bg);
		spinner_icon = (Spinner) this.findViewById(R.id.spinner_icon);
		musicswith = (ToggleButton) this.findViewById(R.id.musicswitch);
		bgmusicswith = (ToggleButton) this.findViewById(R.id.bgmusicswitch);
		btn_save = (Button) this.findViewById(R.id.option_save);

		//广告条
		AdView adView = new AdView(this, AdSize.FIT_SCREEN);
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.adLayout);
		adLayout.addView(adView);

		//绑定选项
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.spinner_bg,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_bg.setAdapter(adapter);
		// The listener is set before setSelection, and id_bg is also assigned directly, so the
		// field already holds the saved position before the spinner reports any selection.
		spinner_bg.setOnItemSelectedListener(new bgSelectedListener());
		spinner_bg.setSelection(appdata.getbg());
		id_bg=appdata.getbg();
		adapter = ArrayAdapter.createFromResource(this,R.array.spinner_icon,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_icon.setAdapter(adapter);
		spinner_icon.setOnItemSelectedListener(new iconSelectedListener());
		spinner_icon.setSelection(appdata.geticon());
		id_icon=appdata.geticon();

		//绑定状态
		musicswith.setOnCheckedChangeListener(new MusicStateChangeListener());
		// Listeners are attached before setChecked so that restoring a true state sets mstate;
		// restoring false fires no change, but mstate already defaults to false, so the field
		// still matches the switch.
		musicswith.setChecked(appdata.getmusicstate());
		bgmusicswith.setOnCheckedChangeListener(new bgMusicStateChangeListener());
		bgmusicswith.setChecked(appdata.getbgmusicstate());

		//绑定按钮
		btn_save.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		Vibrator vibrator = (Vibrator)this.getSystemService(Service.VIBRATOR_SERVICE);
		// A 10 ms vibration acknowledges the tap before the four pending values are written and
		// the screen is finished.
		vibrator.vibrate(10);
		appdata.set_bg(id_bg);
		appdata.set_icon(id_icon);
		appdata.set_musicstate(mstate);
		appdata.set_bgmusicstate(bmstate);
		finish();
	}
	class MusicStateChangeListener implements
	CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			mstate=isChecked;

		}



	}
	class bgMusicStateChangeListener implements
	CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			bmstate=isChecked;

		}



	}	class bgSelectedListener implements AdapterView.OnItemSelectedListener{

		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			// The spinner position is stored as it is, so AppData receives an index into
			// R.array.spinner_bg.
			id_bg=position;

		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}    
	class iconSelectedListener implements AdapterView.OnItemSelectedListener{

		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			id_icon=position;

		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
