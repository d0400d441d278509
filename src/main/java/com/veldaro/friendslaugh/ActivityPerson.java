/*
 * Fetches the server's "person" rows for the uid from INPUT_UID, sent as the person field, showing
 * name and mood.
 */
package com.veldaro.friendslaugh;

import android.os.Bundle;

// That user's name and mood.
public class ActivityPerson extends ActivitySimpleListView {
	
	public static final String INPUT_UID = "INPUT_UID";
	
	@Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); show_rows("person", new String[]{ "person", getIntent().getStringExtra(INPUT_UID) }, "name", "mood"); }
}
