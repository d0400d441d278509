/*
 * Shows one line per entry of BrowseHistory's history map, made of its category code and last item
 * id. Tapping a line finishes with both values as extras.
 */
package com.veldaro.friendslaugh;

import android.content.Intent;
import android.os.Bundle;

import com.veldaro.moody.facilities.BrowseHistory;

import java.util.ArrayList;
import java.util.HashMap;

// The places BrowseHistory kept; a pick returns its category and item id.
public class ActivityBrowseHistory extends ActivitySimpleListView {
	
	public static final int ACTIVITY_CODE = 102;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map's values are copied into a list so that a tapped position indexes the same entry
		// that built its line; the order is whatever the map's values iterate in.
		final ArrayList<HashMap<String,String>> places = new ArrayList<HashMap<String,String>>(BrowseHistory.getHistory().values());
		ArrayList<String> lines = new ArrayList<String>();
		for ( HashMap<String,String> place : places ) lines.add(place.get(BrowseHistory.KEY_CATEGORY_CODE) + " #" + place.get(BrowseHistory.KEY_LAST_ITEM_ID));
		show(lines);
		list.setOnItemClickListener((parent, view, position, id) -> {
			// Both values go back under the same keys BrowseHistory uses, so the caller reads them
			// with those keys.
			Intent result = new Intent(); result.putExtra(BrowseHistory.KEY_CATEGORY_CODE, places.get(position).get(BrowseHistory.KEY_CATEGORY_CODE));
			result.putExtra(BrowseHistory.KEY_LAST_ITEM_ID, places.get(position).get(BrowseHistory.KEY_LAST_ITEM_ID)); setResult(RESULT_OK, result); finish();
		});
	}
}
