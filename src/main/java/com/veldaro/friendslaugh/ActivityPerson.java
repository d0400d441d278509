package com.veldaro.friendslaugh;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.veldaro.moody.calls.PictureLister;
import com.veldaro.moody.calls.PublicCalls;

// That user's name and mood.
public class ActivityPerson extends Activity {
	
	public static final String INPUT_UID = "INPUT_UID";
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String key = getIntent().getStringExtra(INPUT_UID); ListView list = new ListView(this); setContentView(list);
		PublicCalls.show_rows(this, list, () -> PictureLister.getPerson(key), "name", "mood");
	}
}
