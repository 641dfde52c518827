/*
 * Shows the high-score table in four tabs, one per difficulty level, and lets the player share a
 * screenshot of it. onCreate first loads the score file into the rank arrays held by AppData. It
 * then builds, for each level, a list made of a header row plus five entries and binds that list
 * to the tab's ListView. readFile expects three lines per entry (name, score and date) for five
 * entries in each of four levels. The share button captures the window's drawing cache into
 * share.png on external storage and hands its path to a send chooser.
 */
package snail.lianliankan;

import android.app.Service;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;

public class RankTab extends TabActivity implements View.OnClickListener {
	private TabHost mTabHost;// tab
	private ListView list01;
	private ListView list02;
	private ListView list03;
	private ListView list04;
	private Button btn_share;
	/**
	 * Directory for the shared screenshot, a dot-prefixed folder on external storage; the string
	 * already ends with a slash.
	 */
	String SavePath=Environment.getExternalStorageDirectory().getPath()+"/.Lianliankan/";
	private AppData appdata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank);
		appdata = (AppData) getApplication();
		this.getWindow().setBackgroundDrawableResource(appdata.getbgres());

		//读取游戏分数排行榜文件
		readFile(appdata.filepath, appdata.filename);

		//广告条
		AdView adView = new AdView(this, AdSize.FIT_SCREEN);
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.adLayout);
		adLayout.addView(adView);

		//排行列表
		mTabHost = getTabHost();
		mTabHost.addTab(mTabHost.newTabSpec("初级").setIndicator("初级", 
				getResources().getDrawable(R.drawable.star_big_on)).setContent(R.id.List01));
		mTabHost.addTab(mTabHost.newTabSpec("中级").setIndicator("中级", 
				getResources().getDrawable(R.drawable.star_big_on)).setContent(R.id.List02));
		mTabHost.addTab(mTabHost.newTabSpec("高级").setIndicator("高级", 
				getResources().getDrawable(R.drawable.star_big_on)).setContent(R.id.List03));
		mTabHost.addTab(mTabHost.newTabSpec("变态级").setIndicator("变态级", 
				getResources().getDrawable(R.drawable.star_big_on)).setContent(R.id.List04));
		btn_share = (Button) this.findViewById(R.id.share);
		btn_share.setOnClickListener(this);
		mTabHost.setCurrentTab(0); 
		list01 = (ListView)findViewById(R.id.List01);
		list02 = (ListView)findViewById(R.id.List02);
		list03 = (ListView)findViewById(R.id.List03);
		list04 = (ListView)findViewById(R.id.List04);
		// One row list per level; listItem0 to listItem3 feed tabs 0 to 3.
		ArrayList<HashMap<String, Object>> listItem0 = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> listItem1 = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> listItem2 = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> listItem3 = new ArrayList<HashMap<String, Object>>();
		SimpleAdapter[] listItemAdapter=new SimpleAdapter[4];
		for(int level=0;level<4;level++){
			// rank starts at -1 so each list gets a header row first, giving 1 + 5 = 6 rows per
			// tab.
			for (int rank=-1;rank<5;rank++)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (rank==-1)
				{
					map.put("ItemName", "玩  家");
					map.put("ItemScore", "得  分");
					map.put("ItemDate", "日  期");}
				else
				{
					// Values come straight from AppData; if the file ended early, readLine stored
					// null in these slots and that null is passed on into the map.
					map.put("ItemName", appdata.rankname[level][rank]);
					map.put("ItemScore", appdata.rankscore[level][rank]);
					map.put("ItemDate", appdata.ranktime[level][rank]);
				}
				switch (level)
				{
				case 0: listItem0.add(map);break;
				case 1: listItem1.add(map);break;	
				case 2: listItem2.add(map);break;
				case 3: listItem3.add(map);break;	
				}	
			}
			// Picks the list filled for this level; the four adapters differ only in their data
			// source.
			switch (level)
			{	
			case 0:	
				listItemAdapter[level] = new SimpleAdapter(this,listItem0,// 数据源 
						R.layout.list_items,//ListItem的XML实现            
						//动态数组与ListItem对应的子项 
						new String[] {"ItemName", "ItemScore", "ItemDate"},            
						//ListItem的XML文件里面的三个TextView ID
						new int[] {R.id.ItemName,R.id.ItemScore,R.id.ItemDate});
				break;
			case 1:	
				listItemAdapter[level] = new SimpleAdapter(this,listItem1,// 数据源 
						R.layout.list_items,//ListItem的XML实现            
						//动态数组与ListItem对应的子项 
						new String[] {"ItemName", "ItemScore", "ItemDate"},            
						//ListItem的XML文件里面的三个TextView ID
						new int[] {R.id.ItemName,R.id.ItemScore,R.id.ItemDate});
				break;
			case 2:
				listItemAdapter[level] = new SimpleAdapter(this,listItem2,// 数据源 
						R.layout.list_items,//ListItem的XML实现            
						//动态数组与ListItem对应的子项 
						new String[] {"ItemName", "ItemScore", "ItemDate"},            
						//ListItem的XML文件里面的三个TextView ID
						new int[] {R.id.ItemName,R.id.ItemScore,R.id.ItemDate});
				break;
			case 3:	
				listItemAdapter[level] = new SimpleAdapter(this,listItem3,// 数据源 
						R.layout.list_items,//ListItem的XML实现            
						//动态数组与ListItem对应的子项 
						new String[] {"ItemName", "ItemScore", "ItemDate"},            
						//ListItem的XML文件里面的三个TextView ID
						new int[] {R.id.ItemName,R.id.ItemScore,R.id.ItemDate});
			}
		}
		// 添加并且显示  
		list01.setAdapter(listItemAdapter[0]);
		list02.setAdapter(listItemAdapter[1]);
		list03.setAdapter(listItemAdapter[2]);
		list04.setAdapter(listItemAdapter[3]);

	}
	//读取游戏分数排行文件
	public void readFile(String filePath, String fileName) {
		// The first block only checks that the file opens and can be read; the bytes read are
		// discarded. Any failure, such as a missing file, returns early and leaves the rank arrays
		// holding whatever they held before.
		File myFile;  
		try {  
			File destDir = new File(filePath);  
			myFile = new File(destDir + File.separator + fileName);  
			//创建输入字节流  
			InputStream is =  new FileInputStream(myFile);  
			byte[] b = new byte[1024];  
			is.read(b);  
			is.close();  
		}  
		catch (Exception e) {  

			return;

		} 

		try {  
			BufferedReader br = new BufferedReader(new FileReader(myFile));  

			// Reads 4 × 5 × 3 = 60 lines in order: for each level, five entries of name, score and
			// date. For example, level 1, rank 2 starts at line (1×5+2)×3+1 = 22. An exception
			// partway through leaves earlier slots updated and later ones unchanged.
			for(int level=0;level<4;level++)
			{for(int rank=0;rank<5;rank++)
			{appdata.rankname[level][rank]=br.readLine();
			appdata.rankscore[level][rank]=br.readLine();appdata.ranktime[level][rank]=br.readLine();}
			}
			br.close();


		}  
		catch (Exception e) {  
		}  
	} 
	@Override
	public void onClick(View v) { 
		Vibrator vibrator = (Vibrator)this.getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(10);
		// The button is hidden while the screenshot is taken and shown again once the chooser has
		// been started.
		btn_share.setVisibility(View.INVISIBLE);
		String sharetext="#连连看#英雄榜";		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// The image path is returned even when saving failed, so the intent always carries a file
		// URI.
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
				.fromFile(new File(GetandSaveCurrentImage())));
		shareIntent.putExtra(Intent.EXTRA_TEXT, sharetext);
		shareIntent.setType("image/*");
		shareIntent = Intent.createChooser(shareIntent, sharetext);
		startActivity(shareIntent);
		btn_share.setVisibility(View.VISIBLE);
	}
	@SuppressWarnings("deprecation")
	private String GetandSaveCurrentImage()
	{
		//构建Bitmap  
		// 获取屏幕   
		WindowManager windowManager = getWindowManager();  
		Display display = windowManager.getDefaultDisplay();  
		int w =display .getWidth();  
		int h = display.getHeight();   
		// This new bitmap is replaced on the next lines by the decor view's drawing cache, so only
		// the cache is saved; w and h serve no other purpose.
		Bitmap Bmp = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );  

		//获取视图  

		View decorview = this.getWindow().getDecorView();  
		// Enabling the drawing cache lets getDrawingCache return a bitmap of the window's decor
		// view.
		decorview.setDrawingCacheEnabled(true); 
		Bmp = decorview.getDrawingCache();  

		String realName ="share.png";
		try
		{
			File path = new File(SavePath);
			String filepath = SavePath + "/" + realName;
			File file = new File(filepath);
			// mkdirs reports failure by returning false rather than throwing; in that case a later
			// file step throws into the catch.
			if (!path.exists()) {
				// 若不存在，创建目录
				path.mkdirs();
			}

			if (!file.exists()) {
				file.createNewFile();
			}

			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			if (null != fos) {
				// PNG is lossless, so the quality value 90 has no effect; opening the
				// FileOutputStream has already truncated any earlier share.png.
				Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Because SavePath already ends with a slash, the returned path has two slashes before the
		// file name.
		return (SavePath + "/" + realName);
	}
}
