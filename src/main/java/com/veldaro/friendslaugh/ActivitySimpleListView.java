package com.veldaro.friendslaugh;

import android.app.Activity;
import android.os.Bundle;
import android.widget.*;

import com.pompeiicity.funpic.R;
import com.veldaro.moody.calls.PictureLister;

import java.util.*;

// A screen that is a simple list of lines; a pick's result names the picked position, text and selection code.
public class ActivitySimpleListView extends Activity {
	
	public static final int ACTIVITY_CODE = 105;
	public static final String RESULT_POSITION = "RESULT_POSITION", RESULT_TEXT = "RESULT_TEXT", RESULT_SELECTION_CODE = "RESULT_SELECTION_CODE";
	
	ListView list;
	
	@Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); list = new ListView(this); setContentView(list); }
	
	void show(List<String> lines) { list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines)); }
	
	// Lists the server's rows of action, each as its values of keys joined by ": ", fetched off the UI thread.
	void show_rows(final String action, final String[] fields, final String... keys) {
		new Thread(() -> { HashMap<Integer, HashMap<String,String>> rows = PictureLister.rows(action, fields);
			final ArrayList<String> lines = new ArrayList<String>(); final boolean failed = rows == null;
			for ( int i = 0 ; rows != null && i < rows.size() ; i ++ ) { StringBuilder line = new StringBuilder();
				for ( String key : keys ) line.append(line.length() > 0 ? ": " : "").append(rows.get(i).get(key));
				lines.add(line.toString()); }
			runOnUiThread(() -> { show(lines); if ( failed ) Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show(); });
		}).start();
	}
}
