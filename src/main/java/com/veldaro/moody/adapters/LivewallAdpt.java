/*
 * Turns a list of picture rows, keyed by PictureLister's constants, into item_live_wall views for
 * the wall. One OnClickListener from the caller serves every clickable child, and the handler
 * tells rows apart by the position tag and buttons by view id. Each getView call rebuilds a
 * recycled view in full.
 */
package com.veldaro.moody.adapters;

import android.content.Context;
import android.view.*;
import android.view.View.OnClickListener;
import android.widget.*;

import com.pompeiicity.funpic.R;
import com.veldaro.moody.calls.PictureLister;
import com.veldaro.moody.facilities.ImageWorker;

import java.util.*;

// The wall's rows. Every clickable view carries its row's list index as its tag.
public class LivewallAdpt extends BaseAdapter {
	
	/**
	 * Each id here must exist in item_live_wall, because getView calls methods on every found view
	 * without a null check.
	 */
	private static final int[] CLICKABLE = { R.id.image, R.id.play, R.id.error_view, R.id.profile_picture, R.id.heart_button, R.id.number_of_hearts,
			R.id.comment_button, R.id.number_of_comments, R.id.share_button, R.id.insert, R.id.overflow_button };
	
	private Context context; private ArrayList<Map<String,String>> list; private OnClickListener listener; private boolean if_insert;
	
	public LivewallAdpt(Context context, ArrayList<Map<String,String>> list, OnClickListener listener, boolean if_insert) {
		this.context = context; this.list = list; this.listener = listener; this.if_insert = if_insert;
	}
	
	@Override public int getCount() { return list.size(); }
	@Override public Object getItem(int position) { return list.get(position); }
	@Override public long getItemId(int position) { return position; }
	
	@Override public View getView(int position, View view, ViewGroup parent) {
		if ( view == null ) view = LayoutInflater.from(context).inflate(R.layout.item_live_wall, parent, false);
		Map<String,String> map = list.get(position); final View error_view = view.findViewById(R.id.error_view);
		// Tags and listeners are reset on every call, because a recycled view still carries the
		// position of the row it last showed.
		for ( int id : CLICKABLE ) { View clickable = view.findViewById(id); clickable.setTag(position); clickable.setOnClickListener(listener); }
		((TextView) view.findViewById(R.id.title)).setText(map.get(PictureLister.TITLE));
		// Hidden before the load so that a recycled view doesn't keep the error of its previous
		// row; the callback given to ImageWorker makes it visible again.
		error_view.setVisibility(View.GONE);
		ImageWorker.show((ImageView) view.findViewById(R.id.image), map.get(PictureLister.DIRECT_LINK_FULL), 480, () -> error_view.setVisibility(View.VISIBLE));
		// The play icon shows only when the row's picture count is above one, for example "3". The
		// count must parse as an integer, or getView throws.
		view.findViewById(R.id.play).setVisibility(Integer.parseInt(map.get(PictureLister.NUM_OF_PICS)) > 1 ? View.VISIBLE : View.GONE);
		// The avatar address is the server_url resource, then "png/user/", then the row's uid.
		ImageWorker.show((ImageView) view.findViewById(R.id.profile_picture), context.getString(R.string.server_url) + "png/user/" + map.get(PictureLister.UID), 64, null);
		((TextView) view.findViewById(R.id.number_of_hearts)).setText(map.get(PictureLister.LIKE_COUNT) + " " + context.getString(R.string.collects).toLowerCase(Locale.ENGLISH));
		((ImageView) view.findViewById(R.id.heart_button)).setImageResource("2".equals(map.get(PictureLister.LIKE_STATUS)) ? R.drawable.feed_button_like_active : R.drawable.feed_button_like);
		((TextView) view.findViewById(R.id.number_of_comments)).setText(map.get(PictureLister.COMMENT_COUNT));
		// if_insert is fixed for the whole adapter, so every row shows or hides the insert view
		// alike.
		view.findViewById(R.id.insert).setVisibility(if_insert ? View.VISIBLE : View.GONE);
		return view;
	}
}
