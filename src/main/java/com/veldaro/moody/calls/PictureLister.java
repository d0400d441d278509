/*
 * Wraps the server actions that answer with JSON arrays. rows posts an action with alternating
 * field names and values through Poster, parses the reply, and turns each object into a String map
 * keyed by its position. The other methods are fixed calls of rows or Poster.post, and the key
 * constants name the fields of those objects.
 */
package com.veldaro.moody.calls;

import android.content.Context;

import com.veldaro.moody.facilities.Poster;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class PictureLister {
	
	// Keys of a picture row
	public static final String _ID = "_id", PICTURE = "picture", UID = "uid", TITLE = "title", DIRECT_LINK_THN = "link_thn", DIRECT_LINK_FULL = "link_full",
			FILE_TYPE = "file_type", NUM_OF_PICS = "num_of_pics", LIKE_COUNT = "like_count", COMMENT_COUNT = "comment_count", LIKE_STATUS = "like_status";
	// Keys of a category row
	public static final String CATEGORY_CODE = "code", CATEGORY_NAME = "name", CATEGORY_WHERE_ICON = "where_icon", CATEGORY_ICON_NAME = "icon_name";
	public static final String CATEGORY_HOT = "hot", ORDER_ZA = "za";
	
	// Up to 10 pictures of the category below last_id ("0": from the newest).
	public static HashMap getList(String category, String last_id, String order) {
		// Returns the raw map from rows, which is null on failure, so callers must check for null.
		return rows("list", "category", category, "last_id", last_id, "order", order);
	}
	public static HashMap<Integer, HashMap<String,String>> getCategories() { return rows("categories"); }
	public static HashMap<Integer, HashMap<String,String>> getCommentFaceList() { return rows("faces"); }
	public static HashMap<Integer, HashMap<String,String>> getAppSetting() { return rows("settings"); }
	
	public static String get_notification() { return Poster.post("notification", null); }
	/**
	 * ctx is not used; the raw reply is returned for the caller to read its status.
	 */
	public static String likeSomething(String picture, Context ctx) { return Poster.post("like", null, "picture", picture); }
	
	// The server's JSON array of flat objects as index to row; null when it can't be reached or answers otherwise.
	public static HashMap<Integer, HashMap<String,String>> rows(String action, String... fields) {
		// A reply that doesn't parse as a JSON array, or any exception while posting or reading,
		// falls into the catch and yields null.
		try { JSONArray array = new JSONArray(Poster.post(action, null, fields)); HashMap<Integer, HashMap<String,String>> map = new HashMap<Integer, HashMap<String,String>>();
			for ( int i = 0 ; i < array.length() ; i ++ ) { JSONObject object = array.getJSONObject(i); HashMap<String,String> row = new HashMap<String,String>();
				// Each value goes through getString, so numbers and booleans come out as text; for
				// example, 5 becomes "5".
				for ( Iterator<String> keys = object.keys() ; keys.hasNext() ; ) { String key = keys.next(); row.put(key, object.getString(key)); }
				map.put(i, row);
			}
			// Keys run 0, 1, 2 and so on in array order, so callers iterate with get(i) for i
			// below size().
			return map;
		} catch (Exception ex) { return null; }
	}
}
