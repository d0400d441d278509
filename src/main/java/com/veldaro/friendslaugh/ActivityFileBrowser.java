/*
 * Browses external storage from its root. open lists a folder's sorted entries and remembers that
 * folder in the folder field. The click handler resolves the tapped name against that field, so
 * open must run before any click.
 */
package com.veldaro.friendslaugh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

// A folder of external storage: ".." goes up, a folder opens, a file is returned as RESULT_SELECTED_ITEM.
public class ActivityFileBrowser extends ActivitySimpleListView {
	
	public static final String RESULT_SELECTED_ITEM = "RESULT_SELECTED_ITEM";
	
	File folder;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(Environment.getExternalStorageDirectory());
		list.setOnItemClickListener((parent, view, position, id) -> {
			String name = (String) parent.getItemAtPosition(position); File file = name.equals("..") ? folder.getParentFile() : new File(folder, name);
			if ( file.isDirectory() ) open(file);
			else { setResult(RESULT_OK, new Intent().putExtra(RESULT_SELECTED_ITEM, file.getPath())); finish(); }
		});
	}
	
	private void open(File folder) {
		this.folder = folder; setTitle(folder.getPath()); ArrayList<String> names = new ArrayList<String>();
		// The root has no parent, so ".." is offered only where going up is possible.
		if ( folder.getParentFile() != null ) names.add("..");
		// list returns null for a folder that can't be read, which leaves only ".." (or nothing,
		// at the root) on screen.
		String[] files = folder.list(); if ( files != null ) { Arrays.sort(files); names.addAll(Arrays.asList(files)); }
		show(names);
	}
}
