/*
 * Lists the names from the server's "people" rows, sending the picture id from KEY_INPUT_PICTURE
 * as the picture field.
 */
package com.veldaro.friendslaugh;

import android.os.Bundle;

// Who liked the picture.
public class ActivityPeople extends ActivitySimpleListView {
	
	public static final String KEY_INPUT_PICTURE = "KEY_INPUT_PICTURE";
	
	@Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); show_rows("people", new String[]{ "picture", getIntent().getStringExtra(KEY_INPUT_PICTURE) }, "name"); }
}
