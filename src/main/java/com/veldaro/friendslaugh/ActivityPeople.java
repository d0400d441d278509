package com.veldaro.friendslaugh;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.veldaro.moody.calls.PictureLister;
import com.veldaro.moody.calls.PublicCalls;

// Who liked the picture.
public class ActivityPeople extends Activity {
	
	public static final String KEY_INPUT_PICTURE = "KEY_INPUT_PICTURE";
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String key = getIntent().getStringExtra(KEY_INPUT_PICTURE); ListView list = new ListView(this); setContentView(list);
		PublicCalls.show_rows(this, list, () -> PictureLister.getPeople(key), "name");
	}
}
