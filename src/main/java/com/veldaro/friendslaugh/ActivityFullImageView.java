/*
 * Steps through the picture list passed in IN_LIVE_WALL_LIST, starting at the first, with a next
 * button. index is the shared position that show renders, and back reports it under
 * ActivityMain.KEY_FULL_VIEW_ITEM_NUMBER.
 */
package com.veldaro.friendslaugh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.*;

import com.pompeiicity.funpic.R;
import com.veldaro.moody.facilities.ImageWorker;
import com.veldaro.moody.serializable.items.SerializedImageData;

import java.util.ArrayList;

// The wall's pictures one at a time, full size. Back returns how many the user moved on.
public class ActivityFullImageView extends Activity {
	
	public static final int ACTIVITY_CODE = 103;
	public static final String IN_CATEGORY_CODE = "IN_CATEGORY_CODE", IN_LIVE_WALL_LIST = "IN_LIVE_WALL_LIST";
	
	ArrayList<SerializedImageData> list; int index = 0; TextView title; ImageView image; Button next;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list must hold at least one picture, since show reads position 0 right away.
		list = (ArrayList<SerializedImageData>) getIntent().getSerializableExtra(IN_LIVE_WALL_LIST);
		LinearLayout layout = new LinearLayout(this); layout.setOrientation(LinearLayout.VERTICAL);
		title = new TextView(this); image = new ImageView(this); next = new Button(this); next.setText(R.string.next);
		layout.addView(title); layout.addView(next); layout.addView(image); setContentView(layout);
		// Stops at the last item; show also disables the button there. For example, with 3
		// pictures index stops at 2.
		next.setOnClickListener(v -> { if ( index < list.size() - 1 ) { index ++; show(); } });
		show();
	}
	
	private void show() {
		// The button's enabled state is recomputed on each show, so it turns off exactly when the
		// last picture is on screen.
		title.setText(list.get(index).get_title()); next.setEnabled(index < list.size() - 1);
		ImageWorker.show(image, list.get(index).get_link_full(), 1024, null);
	}
	
	@Override public void onBackPressed() {
		setResult(RESULT_OK, new Intent().putExtra(ActivityMain.KEY_FULL_VIEW_ITEM_NUMBER, index)); super.onBackPressed();
	}
}
