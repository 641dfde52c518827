/*
 * Shows the end-of-run summary with a name field, and on OK stores the score in a ranking file.
 * The constructor fills the summary views and keeps the level and score. A TextWatcher caps the
 * name and mirrors it into UsrName. ModifyFile loads all four levels' rankings, inserts the score
 * into the gameLevel row and rewrites the whole file, while Cancel closes without writing.
 */
package snail.lianliankan;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.DateFormat;
import java.util.Date;

public class EnterDialog extends Dialog implements View.OnClickListener {
	/**
	 * Rankings are indexed [level][place], with level 0–3 and place 0–4, and place 0 holds the
	 * highest score; ModifyFile fills and rewrites them.
	 */
	public String[][] rankname = new String[4][5];
	public String[][] rankscore = new String[4][5];
	public String[][] ranktime = new String[4][5];
	private int gameLevel;
	private int gameScore;
	private EditText mEditText;
	private TextView finalScore;
	private TextView finalLife;
	private TextView finalTip;
	private TextView finalTime;
	private Button OK_Button;
	private Button Cancel_Button;
	private String UsrName = "";
	
	public EnterDialog(Context context, int level, int life, int score, int help, int usedTime) {
		super(context, R.style.dialog);
		setContentView(R.layout.alert_dialog_text_entry);
		mEditText = (EditText) findViewById(R.id.username);
	    mEditText.addTextChangedListener(mTextWatcher);
		finalTime = (TextView) findViewById(R.id.finaltime);
        finalLife = (TextView) findViewById(R.id.finallife);
        finalTip = (TextView) findViewById(R.id.finaltip);
        finalScore = (TextView) findViewById(R.id.finalscore);
        OK_Button = (Button) findViewById(R.id.ok);
        Cancel_Button = (Button) findViewById(R.id.cancel);
        finalTime.setText(""+usedTime);
        finalLife.setText(""+life);
        finalScore.setText(""+ score);
        finalTip.setText(""+ help);
        OK_Button.setOnClickListener(this);
        Cancel_Button.setOnClickListener(this);	
        gameLevel = level;
        gameScore = score;
	}
	/**
	 * UsrName stays empty until the name field has been edited at least once.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// getDateInstance formats with the device's default locale, and the text is stored
			// as-is, so the saved date format varies by locale.
			String date = DateFormat.getDateInstance().format(new Date());
			// The path and file name match the defaults held in AppData. The dialog closes after
			// this call whatever happens, because ModifyFile catches every exception itself.
			ModifyFile("/data/data/snail.lianliankan/", "ranktest.db", UsrName, gameScore, date);
			cancel();
			break;
		case R.id.cancel:
			cancel();
			break;
		}
	}
	
    /**
     * beforeTextChanged keeps a reference to the text in temp, and afterTextChanged uses it for
     * the length check.
     */
    TextWatcher mTextWatcher = new TextWatcher()
    {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
         public void afterTextChanged(Editable s) {
             editStart = mEditText.getSelectionStart();
             editEnd = mEditText.getSelectionEnd();
             // 用户名最多10个字符
             if (temp.length() > 10)
             {
                 // Deletes from one before the cursor up to the selection end, which removes the
                 // just-typed character, then puts the text back and restores the cursor position.
                 s.delete(editStart - 1, editEnd);
                 int tempSelection = editStart;
                 mEditText.setText(s);
                 mEditText.setSelection(tempSelection);
             }
             // Every edit ends here, so UsrName follows the field's latest text.
             UsrName = s.toString();
         }
         
         public void beforeTextChanged(CharSequence s, int start,
                 int count, int after) {
             temp = s;
         }
         
         public void onTextChanged(CharSequence s, int start,
                 int before, int count) {
             
         }
     };
     
     /**
      * Expects a file of 60 lines: for each level 0–3 in turn, five entries of three lines each
      * (name, score, date).
      */
     public void ModifyFile(String filepath, String filename, String name, int score, String date)
 	{
 		int i, j;
 		try
 		{
 			File filedir = new File(filepath);
 			File file = new File(filedir + File.separator + filename);
 	        FileInputStream is = new FileInputStream(file); 	
 	        byte[] buffer = new byte[1024];
 	        is.read(buffer);
 	        is.close();		
 			BufferedReader reader = new BufferedReader(new FileReader(file)); 
 			// Reads entries in the same level-then-place order that the write loop below uses, so
 			// the two loops must stay in step.
 			for (i=0; i<4; i++)
 			{
 				for (j=0; j<5; j++)
 				{
 					rankname[i][j] = reader.readLine();
 					rankscore[i][j] = reader.readLine();
 					ranktime[i][j] = reader.readLine();
 				}	
 			}
 			reader.close();
 			
 		}
 	    catch (Exception e)
 	    {
 	    }
 		
 		// 新成绩插入当前难度的排行中，后面的记录依次下移
 		for (i=0; i<5; i++)
 		{
 			// Carry-and-swap insertion: when the carried score is >= a slot's score, the two trade
 			// places and the displaced entry is carried on, so later places shift down and the old
 			// fifth entry drops out. For scores 100,80,50,30,10 and a new 90, place 1 takes 90 and
 			// carries 80, which then takes place 2, and so on, giving 100,90,80,50,30. On a tie
 			// the new score goes above the equal one.
 			if (score >= Integer.parseInt(rankscore[gameLevel][i]))
 			{
 				String prevName = name;
 				int prevScore = score;
 				String prevDate = date;
 				name = rankname[gameLevel][i];
 				score = Integer.parseInt(rankscore[gameLevel][i]);
 				date = ranktime[gameLevel][i];
 				rankname[gameLevel][i] = prevName;
 				rankscore[gameLevel][i] = prevScore + "";
 				ranktime[gameLevel][i] = prevDate;
 			}
 		}
 		try
 		{
 			File filedir = new File(filepath);
 			File file = new File(filedir + File.separator + filename);
 			String s = "";
 			for (i=0; i<4; i++)
 			{
 				for (j=0; j<5; j++)
 				{
 					// Builds the text for every level, not just gameLevel, so the rewrite keeps
 					// the other levels' rankings.
 					s += rankname[i][j] + "\n" + rankscore[i][j] + "\n" + ranktime[i][j] + "\n";
 				}	
 			}
 	        // FileOutputStream truncates the existing file, so the rebuilt text replaces it
 	        // entirely.
 	        FileOutputStream is = new FileOutputStream(file); 	
 	        is.write(s.getBytes());
 	        is.close();	
 		}
 	    catch (Exception e)
 	    {
 	    }
 	}

}
