/*
 * Holds settings shared across activities, which reach it by casting getApplication(): a
 * background index, an icon index, two sound flags, and ranking tables sized four difficulty
 * levels by five places. The setters and getters only store and return these values, and getbgres
 * turns the background index into a drawable resource id for window backgrounds.
 */
package snail.lianliankan;

import android.app.Application;

public class AppData extends Application {
	public String filepath = "/data/data/snail.lianliankan/";
	public String filename = "ranktest.db";
	public String[][] rankname = new String[4][5];
	public String[][] rankscore = new String[4][5];
	public String[][] ranktime = new String[4][5];
	private boolean music_state;
	private boolean bgmusic_state;
	private int which_bg;
	private int which_icon;
	
	public AppData() {
		which_bg = 0;
		which_icon = 0;
		music_state = true;
		bgmusic_state = true;
	}
	
	public void set_bg(int which) {
		which_bg = which;
	}
	
	public void set_icon(int which) {
		which_icon = which;
	}
	
	public void set_musicstate(boolean which) {
		music_state = which;
	}
	
	public void set_bgmusicstate(boolean which) {
		bgmusic_state = which;
	}
	
	/**
	 * Index 1, 2 or 3 picks the matching alternate background. Index 0 and any other value fall
	 * through to mainbg, so which_bg 7 yields R.drawable.mainbg.
	 */
	public int getbgres() {
		int resourcesID = R.drawable.mainbg;
		switch(which_bg) {
		case 1: 
			resourcesID = R.drawable.mainbg2;
		break;
		case 2: 
			resourcesID = R.drawable.mainbg3;
		break;
		case 3: 
			resourcesID = R.drawable.mainbg4;
		break;
		}
		return resourcesID;
	}
	
	public int getbg() {
		return which_bg;
	}
	
	public int geticon() {
		return which_icon;
	}
	
	public boolean getmusicstate() {
		return music_state;
	}
	
	public boolean getbgmusicstate() {
		return bgmusic_state;
	}
}
