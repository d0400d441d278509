package com.veldaro.friendslaugh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

// A folder of external storage: ".." goes up, a folder opens, a file is returned as RESULT_SELECTED_ITEM.
public class ActivityFileBrowser extends Activity {
	
	public static final String RESULT_SELECTED_ITEM = "RESULT_SELECTED_ITEM";
	
	File folder; ListView list;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ListView(this); setContentView(list); open(Environment.getExternalStorageDirectory());
		list.setOnItemClickListener((parent, view, position, id) -> {
			String name = (String) parent.getItemAtPosition(position); File file = name.equals("..") ? folder.getParentFile() : new File(folder, name);
			if ( file.isDirectory() ) open(file);
			else { setResult(RESULT_OK, new Intent().putExtra(RESULT_SELECTED_ITEM, file.getPath())); finish(); }
		});
	}
	
	private void open(File folder) {
		this.folder = folder; setTitle(folder.getPath()); ArrayList<String> names = new ArrayList<String>();
		if ( folder.getParentFile() != null ) names.add("..");
		String[] files = folder.list(); if ( files != null ) { Arrays.sort(files); names.addAll(Arrays.asList(files)); }
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
