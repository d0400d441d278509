/*
 * Turns three parallel String arrays, taken from a HashMap under KEY_CODE, KEY_TEXT and
 * KEY_ICON_URL, into rows of the given layout. The row count is the length of the code array, so
 * the other two arrays must be at least as long. mSelected_index marks one row with a light blue
 * background, and refocusByCode moves it by code.
 */
package com.veldaro.moody.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.*;
import android.widget.*;

import com.pompeiicity.funpic.R;
import com.veldaro.moody.facilities.ImageWorker;

import java.util.Arrays;
import java.util.HashMap;

// Rows of an icon and a text from parallel arrays of codes, texts and icon URLs; the selected row is marked.
public class SimpleIconTextAdpt extends BaseAdapter {
	
	public static final String KEY_CODE = "KEY_CODE", KEY_TEXT = "KEY_TEXT", KEY_ICON_URL = "KEY_ICON_URL";
	
	public int mSelected_index; private Context context; private String[] code, text, icon_url; private int layout;
	
	public SimpleIconTextAdpt(Context context, HashMap data, int selected, int layout) {
		this.context = context; mSelected_index = selected; this.layout = layout;
		code = (String[]) data.get(KEY_CODE); text = (String[]) data.get(KEY_TEXT); icon_url = (String[]) data.get(KEY_ICON_URL);
	}
	
	/**
	 * An unknown code leaves the selection as it was, and a duplicated code selects its first
	 * occurrence.
	 */
	public void refocusByCode(String code) { int index = Arrays.asList(this.code).indexOf(code); if ( index >= 0 ) { mSelected_index = index; notifyDataSetChanged(); } }
	
	/**
	 * Returns the empty string for a code not in the array.
	 */
	public String getTextByCode(String code) { int index = Arrays.asList(this.code).indexOf(code); return index >= 0 ? text[index] : ""; }
	
	@Override public int getCount() { return code.length; }
	@Override public Object getItem(int position) { return text[position]; }
	@Override public long getItemId(int position) { return position; }
	
	@Override public View getView(int position, View view, ViewGroup parent) {
		if ( view == null ) view = LayoutInflater.from(context).inflate(layout, parent, false);
		((TextView) view.findViewById(R.id.text)).setText(text[position]);
		ImageWorker.show((ImageView) view.findViewById(R.id.icon), icon_url[position], 64, null);
		// Set on every row, not just the selected one, so a recycled view loses the highlight it
		// had.
		view.setBackgroundColor(position == mSelected_index ? 0xFFBBDEFB : Color.WHITE);
		return view;
	}
}
