/*
 * Keeps, for each category code, the last item id and thumbnail seen, as a map of maps saved
 * through PublicCalls. Each save reads the whole map, replaces the entry for its code and writes
 * all of it back.
 */
package com.veldaro.moody.facilities;

import com.veldaro.friendslaugh.App;
import com.veldaro.moody.calls.GlobParams;
import com.veldaro.moody.calls.PublicCalls;

import java.util.HashMap;

// The last place seen in each category, kept in a file under mainDir().
public class BrowseHistory {
	
	public static final String KEY_CATEGORY_CODE = "KEY_CATEGORY_CODE", KEY_LAST_ITEM_ID = "KEY_LAST_ITEM_ID", KEY_THUMB = "KEY_THUMB";
	
	private static String file() { return GlobParams.mainDir() + "history.obj"; }
	
	public static void auto_history(String code, String id, String thumb) {
		HashMap<String, HashMap<String,String>> history = getHistory(); HashMap<String,String> place = new HashMap<String,String>();
		place.put(KEY_CATEGORY_CODE, code); place.put(KEY_LAST_ITEM_ID, id); place.put(KEY_THUMB, thumb);
		// A later call for the same code overwrites the earlier place, so each category holds one
		// place.
		history.put(code, place); PublicCalls.write_object(App.context, history, file());
	}
	
	// Category code to place.
	public static HashMap<String, HashMap<String,String>> getHistory() {
		Object history = PublicCalls.read_object(App.context, file());
		return history == null ? new HashMap<String, HashMap<String,String>>() : (HashMap<String, HashMap<String,String>>) history;
	}
}
