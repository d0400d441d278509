package com.veldaro.friendslaugh;

import android.app.Activity;

// A pick from a list; its result names the picked position, text and selection code.
public class ActivitySimpleListView extends Activity {
	public static final int ACTIVITY_CODE = 105;
	public static final String RESULT_POSITION = "RESULT_POSITION", RESULT_TEXT = "RESULT_TEXT", RESULT_SELECTION_CODE = "RESULT_SELECTION_CODE";
}
