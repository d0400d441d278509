/*
 * Shows the comments of the picture named in the SerializedImageData extra, under an input box and
 * a send button. Sending posts the trimmed text on a background thread. On a "100" status it
 * clears the box and calls load again, which fetches the whole list anew.
 */
package com.veldaro.friendslaugh;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.*;

import com.pompeiicity.funpic.R;
import com.veldaro.moody.calls.ActMgr;
import com.veldaro.moody.facilities.Poster;
import com.veldaro.moody.serializable.items.SerializedImageData;

// The picture's comments; a logged-in user adds one.
public class ActivityComments extends ActivitySimpleListView {
	
	public static final String KEY_IMAGE_DATA = "KEY_IMAGE_DATA";
	
	EditText comment; Button send; String picture;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SerializedImageData image_data = (SerializedImageData) getIntent().getSerializableExtra(KEY_IMAGE_DATA);
		picture = image_data.get_picture(); setTitle(image_data.get_title());
		LinearLayout layout = new LinearLayout(this); layout.setOrientation(LinearLayout.VERTICAL);
		// The parent's onCreate already made the list the content view, so it is detached from
		// that parent before it goes into the new layout; adding a view that still has a parent
		// throws.
		comment = new EditText(this); send = new Button(this); send.setText(R.string.send); ((ViewGroup) list.getParent()).removeView(list);
		layout.addView(comment); layout.addView(send); layout.addView(list); setContentView(layout);
		send.setOnClickListener(v -> {
			final String text = comment.getText().toString().trim();
			if ( text.length() == 0 ) { Toast.makeText(this, R.string.fill_in_every_field, Toast.LENGTH_SHORT).show(); return; }
			// When logged out, this opens ActivityLogin without waiting for a result, so the typed
			// text stays and the user taps send again after logging in.
			if ( !ActMgr.checkLogin(this, true, -1) ) return;
			new Thread(() -> { final String result = Poster.post("comment", null, "picture", picture, "text", text); runOnUiThread(() -> {
				if ( Poster.getPostResult(result, 0).equals("100") ) { comment.setText(""); load(); } else Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show(); }); }).start();
		});
		load();
	}
	
	/**
	 * Asks only for rows whose picture field matches this screen's picture, shown as name and
	 * comment.
	 */
	private void load() { show_rows("comments", new String[]{ "picture", picture }, "name", "comment"); }
}
