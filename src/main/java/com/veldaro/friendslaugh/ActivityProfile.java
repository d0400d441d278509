/*
 * Builds a vertical layout from the account values that login stored in the "user_data"
 * preferences, with no server call. When logged out, these read as empty strings.
 */
package com.veldaro.friendslaugh;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldaro.moody.calls.ActMgr;
import com.veldaro.moody.calls.GlobParams;
import com.veldaro.moody.customized.view.RoundImageView;
import com.veldaro.moody.facilities.ImageWorker;

// The logged-in account's photo, name and mood.
public class ActivityProfile extends Activity {
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this); layout.setOrientation(LinearLayout.VERTICAL);
		RoundImageView photo = new RoundImageView(this); TextView name = new TextView(this), mood = new TextView(this);
		name.setText(ActMgr.getName(this)); mood.setText(ActMgr.getMoodMsg(this));
		// The stored photo value is what ImageWorker loads into the round view.
		ImageWorker.show(photo, GlobParams.getStringData(ActMgr.KEY_ACC_PHOTO), 256, null);
		layout.addView(photo); layout.addView(name); layout.addView(mood); setContentView(layout);
	}
}
