/*
 * Welcome screen of the game: on creation it sets up a banner ad and an interstitial ad, applies
 * the background held by the application object, seeds the ranking file with placeholder records
 * if it is missing, animates the title images and five buttons, and sends every button tap through
 * one click handler. The start button opens a difficulty dialog; the choice is kept in a field and
 * passed as the "level" extra when the game activity starts. The other buttons open the help,
 * options or ranking screens, or close this screen. onStart reads the background resource again
 * each time the screen becomes visible.
 */
package snail.lianliankan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

import net.youmi.android.AdManager;
import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;
import net.youmi.android.spot.SpotDialogLinstener;
import net.youmi.android.spot.SpotManager;

public class welActivity extends Activity implements View.OnClickListener {
    private ImageView imgLian1;
    private ImageView imgLian2;
    private ImageView imgKan; 
    
    private ImageButton btnStart;
    private ImageButton btnQuit;
    private ImageButton btnHelp;
    private ImageButton btnOption;
    private ImageButton btnRank;
   
    /**
     * These intents are kept as fields and reused on every tap; each tap only sets the target
     * class, so extras put on intent by the dialog stay on it for later starts.
     */
    Intent intent = new Intent();//游戏界面
    Intent intenthelp = new Intent();//帮助界面
    Intent intentoption = new Intent();//设置界面
    Intent intentrank = new Intent();//排行界面
  	
    private AppData appdata;//应用数据
    
    /**
     * Starts at 0 to match item 0, which the dialog preselects; only the single-choice listener
     * writes it and only the OK button reads it.
     */
    private int level_choice = 0;//难度值
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.welcome); 
        
        //插播和广告
        AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
        
        AdView adView = new AdView(this, AdSize.FIT_SCREEN);
        
        // The cast requires the adLayout view in the welcome layout to be a LinearLayout; the
        // banner is added into it.
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.adLayout);
        adLayout.addView(adView);   
        
        // Ads are loaded before they are shown; the listener only logs each outcome.
        SpotManager.getInstance(this).loadSpotAds();
        SpotManager.getInstance(this).showSpotAds(this, new SpotDialogLinstener(){
            @Override
            public void onShowSuccess() {
                Log.i("Youmi","onShowSuccess");
            }
            @Override
            public void onShowFailed() {
                Log.i("Youmi","onShowFailed");
            }
            @Override
            public void onClicked() {
                Log.i("Youmi","onClicked");			
            }});
            
        
        // The cast requires AppData to be the application class; appdata is set here, before
        // onStart, which reads it again.
        appdata = (AppData)this.getApplication();
        getWindow().setBackgroundDrawableResource(appdata.getbgres());
        //初始化排行榜记录文件
        try{
        	initialWriteFile(appdata.filepath,appdata.filename);
        } catch(Exception e){
        	e.printStackTrace();
        }
        
		//各种背景条图片
        imgLian1 = (ImageView) findViewById(R.id.lian1); 
        imgLian2 = (ImageView) findViewById(R.id.lian2);
        imgKan   = (ImageView) findViewById(R.id.kan); 
    
        //各种按钮
        btnStart = (ImageButton) findViewById(R.id.start);	
        btnHelp = (ImageButton) findViewById(R.id.help); 
        btnOption= (ImageButton) findViewById(R.id.option);
        btnQuit= (ImageButton) findViewById(R.id.quit);
        btnRank= (ImageButton) findViewById(R.id.rank);

        //各种动画效果
        Animation anim = AnimationUtils.loadAnimation(welActivity.this,R.anim.zoom_enter);
        Animation animA = AnimationUtils.loadAnimation(welActivity.this,R.anim.trans_in);
        
        //应用动画
        imgLian1.setAnimation(anim);
        imgLian2.setAnimation(anim);
        imgKan.setAnimation(anim);
        
        btnStart.setAnimation(animA);
        btnHelp.setAnimation(animA);
        btnOption.setAnimation(animA);
        btnQuit.setAnimation(animA);
        btnRank.setAnimation(animA);
        
        //设置监听
        btnStart.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        btnOption.setOnClickListener(this);
        btnQuit.setOnClickListener(this);
        btnRank.setOnClickListener(this);
    }
    /*
     * 实现生成并初始化排行记录文件，格式如下：
     * 4种难度各保存5条记录，每条记录由名字、次数、日期组成，各占一行
     */
	public void initialWriteFile(String path,String filename)throws Exception{ 		
		// Every exception in this body is caught and dropped, so the catch in onCreate gets none
		// from here. A failed write deletes the file, so the next launch seeds it again.
		try {						
            // mkdir creates only the last directory level, so a missing parent makes createNewFile
            // below throw, which the inner catch handles.
            File destDir = new File(path);
			if (!destDir.exists()) {
				destDir.mkdir();
			}
			File myFile =new File(destDir+File.separator+filename);			
		    try {		
				// An existing file is left untouched, so saved scores survive launches; only a
				// missing file is seeded.
				if(!myFile.exists()){
					myFile.createNewFile();
					String record="";
					// Writes 4 difficulty levels × 5 records × 3 lines (name, count, date), giving
					// 60 lines, 15 for each level, so readers of this file can index by
					// level*15 + record*3.
					for(int i=0;i<4;i++)
						for(int j=0;j<5;j++)
							record += "连连看\n0\n2011-10-15\n";					
					// getBytes uses the platform default charset, so the placeholder name is
					// stored in that encoding.
					FileOutputStream outStream=new FileOutputStream(myFile); 
					outStream.write(record.getBytes());
					outStream.close();  
					}
				} catch(Exception e){
					myFile.delete();
				 }
			
		    } catch(Exception e){
			 }
		}

    /*
	 * 通过弹出框选择难度级别
	 */	
    protected Dialog onCreateDialog(int id) {
    	// showDialog(1) calls this the first time; the activity then keeps the dialog for that id,
    	// so the id is ignored and a later open shows the same dialog.
    	return new AlertDialog.Builder(welActivity.this)
    			      .setIcon(R.drawable.icon)
    			      .setTitle("请选择难度级别：")
    			      .setSingleChoiceItems(R.array.select_dialog, 0,
    			      new DialogInterface.OnClickListener() {
    			            public void onClick(DialogInterface dialog, int whichButton) {
    			            	// whichButton is the index of the tapped item in
    			            	// R.array.select_dialog; for example, tapping the third item sets
    			            	// level_choice to 2.
    			            	level_choice = whichButton ;
    			            }
    			        })
    			      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
    			            public void onClick(DialogInterface dialog, int whichButton) {   			            	
    			            	// If the user presses OK without tapping an item, level_choice
    			            	// keeps its last value, 0 at first. putExtras replaces any earlier
    			            	// "level" on the reused intent.
    			            	Bundle b = new Bundle(); 
    			                b.putInt("level", level_choice);  
    			                intent.setClass(welActivity.this, LianliankanActivity.class);
    		           			intent.putExtras(b); 
    			            	startActivity(intent);
    			            }
    			        })
    			      .create();
       }
    
    /*
	 * 点击每个按钮，实现相应的响应动作。
	 */
    public void onClick(View v) {
    	// The shake animation and vibrator are fetched on every tap; each case plays the shake on
    	// its own button and vibrates for 10 ms.
    	Animation shake = AnimationUtils.loadAnimation(welActivity.this,R.anim.shake); 
    	Vibrator vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
		switch(v.getId()){
			case R.id.start:{
				btnStart.startAnimation(shake);	
				vibrator.vibrate(10);			
	            // Start does not launch the game directly; the game starts only from the dialog's
	            // OK button.
	            showDialog(1);
				break;
			}
			case R.id.help:{
				btnHelp.startAnimation(shake);
				vibrator.vibrate(10);
				intenthelp.setClass(welActivity.this, HelpActivity.class);
				startActivity(intenthelp);
				// Called right after startActivity, this replaces the default transition with the
				// zoom animations.
				overridePendingTransition ( R.anim.zoom_enter, R.anim.zoom_exit );
				break;
			}
			case R.id.option:{
				btnOption.startAnimation(shake);
				vibrator.vibrate(10);
				intentoption.setClass(welActivity.this, OptionActivity.class);
				startActivity(intentoption);
				overridePendingTransition ( R.anim.zoom_enter, R.anim.zoom_exit );
				break;
			}
			case R.id.quit:{
				btnQuit.startAnimation(shake);
				vibrator.vibrate(10);
				// finish closes only this activity.
				this.finish();
				break;
			}
			case R.id.rank:{
				btnRank.startAnimation(shake);
				vibrator.vibrate(10);
				intentrank.setClass(welActivity.this, RankTab.class);
				startActivity(intentrank);
				overridePendingTransition ( R.anim.zoom_enter, R.anim.zoom_exit );
				break;
			}				
		}	 
	}

    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override    
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override    
    protected void onPause() {
        super.onPause();     
    }   
    
    @Override    
    protected void onRestart() {
    	super.onRestart();
    }
    
    @Override    
    protected void onStart() {   
        super.onStart();//重新加载背景
        // Reapplied on each onStart, so a background resource changed in AppData while this screen
        // was hidden is shown when it returns.
        getWindow().setBackgroundDrawableResource(appdata.getbgres());
    }
    @Override    
    protected void onStop() {
        super.onStop();   
    }
}
