/*
 * Shows one checkbox bound to the KEY_IF_ASK_FOR_START preference, writing "Y" or "N" on each
 * change.
 */
package com.veldaro.friendslaugh;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import com.pompeiicity.funpic.R;
import com.veldaro.moody.calls.GlobParams;

// Whether to be asked for a rating on close.
public class ActivitySettings extends Activity {
	
	CheckBox ask_for_rating;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ask_for_rating = new CheckBox(this); ask_for_rating.setText(R.string.ask_for_rating_on_close); setContentView(ask_for_rating);
		// Only an explicit "N" unchecks the box, so an unset key, which reads as an empty string,
		// shows as checked.
		ask_for_rating.setChecked(!GlobParams.getStringData(GlobParams.KEY_IF_ASK_FOR_START).equals(GlobParams.NO_VALUE));
		ask_for_rating.setOnCheckedChangeListener((view, checked) ->
			GlobParams.setUserData(this, "String", GlobParams.KEY_IF_ASK_FOR_START, checked ? GlobParams.YES_VALUE : GlobParams.NO_VALUE));
	}
}
