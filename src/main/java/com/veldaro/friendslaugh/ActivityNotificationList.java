package com.veldaro.friendslaugh;

import android.os.Bundle;

// The account's notifications; reading them clears the count.
public class ActivityNotificationList extends ActivitySimpleListView {
	
	@Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); show_rows("notifications", new String[0], "name", "what", "title"); }
}
