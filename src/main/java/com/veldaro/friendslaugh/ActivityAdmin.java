/*
 * Fetches the server's "reports" rows with no filter fields and lists each as type, title and
 * comment.
 */
package com.veldaro.friendslaugh;

import android.os.Bundle;

// The reported posts.
public class ActivityAdmin extends ActivitySimpleListView {
	
	@Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); show_rows("reports", new String[0], "type", "title", "comment"); }
}
