package com.veldaro.friendslaugh;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.veldaro.moody.calls.PictureLister;
import com.veldaro.moody.calls.PublicCalls;

// The reported posts.
public class ActivityAdmin extends Activity {
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this); setContentView(list);
		PublicCalls.show_rows(this, list, () -> PictureLister.getReports(), "type", "title", "comment");
	}
}
