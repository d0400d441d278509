/*
 * A started service whose background thread polls every 20 seconds. It polls only while the user
 * is logged in and ActivityMain is not alive, and it shows a system notification when the counts
 * change. Each new "100|likes|comments" reply is stored under KEY_NOTIFY_NUMBER, so the same
 * counts notify once. A reply not starting with 100, or with both counts zero, posts nothing.
 * onDestroy ends the loop once its current sleep is over.
 */
package com.veldaro.moody.services;

import android.app.*;
import android.content.Intent;
import android.os.*;

import com.pompeiicity.funpic.R;
import com.veldaro.friendslaugh.ActivityMain;
import com.veldaro.friendslaugh.ActivityNotificationList;
import com.veldaro.moody.calls.*;
import com.veldaro.moody.facilities.Poster;

// Logged in and with ActivityMain away, polls every 20 s and notifies of new likes and comments; the notification opens ActivityNotificationList.
public class GetNotification extends Service {
	
	private volatile boolean polling = false;
	
	@Override public IBinder onBind(Intent intent) { return null; }
	
	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		// The polling flag keeps repeat start commands from starting a second loop. START_STICKY
		// asks the system to restart the service if it is killed.
		if ( !polling ) { polling = true; new Thread(() -> { while ( polling ) { poll(); try { Thread.sleep(20 * 1000); } catch (InterruptedException e) { return; } } }).start(); }
		return START_STICKY;
	}
	
	@Override public void onDestroy() { polling = false; super.onDestroy(); }
	
	private void poll() {
		if ( ActivityMain.IS_ALIVE || !ActMgr.getLoginStatus() ) return;
		final String result = PictureLister.get_notification();
		if ( !Poster.getPostResult(result, 0).equals("100") || result.equals(GlobParams.getStringData(GlobParams.KEY_NOTIFY_NUMBER)) || result.equals("100|0|0") ) return;
		GlobParams.setUserData(this, "String", GlobParams.KEY_NOTIFY_NUMBER, result);
		new Handler(Looper.getMainLooper()).post(() -> {
			PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, ActivityNotificationList.class), PendingIntent.FLAG_IMMUTABLE);
			// The fixed id 1 makes each new notification replace the one shown.
			Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.feed_button_like_active).setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.new_likes_and_comments, Poster.getPostResult(result, 1), Poster.getPostResult(result, 2))).setContentIntent(open).build();
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
		});
	}
}
