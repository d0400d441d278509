package com.veldaro.moody.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pompeiicity.funpic.R;
import com.veldaro.friendslaugh.ActivityMain;
import com.veldaro.friendslaugh.ActivityNotificationList;
import com.veldaro.moody.calls.ActMgr;
import com.veldaro.moody.calls.GlobParams;
import com.veldaro.moody.calls.PictureLister;
import com.veldaro.moody.facilities.Poster;

/**
 * While an account is logged in, polls the server every 20 s and, when ActivityMain is not in
 * front and the counts of new likes and comments changed to something, posts a status-bar
 * notification that opens ActivityNotificationList.
 */
public class GetNotification extends Service {
	
	private volatile boolean polling = false;
	
	@Override public IBinder onBind(Intent intent) { return null; }
	
	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		if ( !polling ) { polling = true; new Thread(() -> { while ( polling ) { poll(); try { Thread.sleep(20 * 1000); } catch (InterruptedException e) { return; } } }).start(); }
		return START_STICKY;
	}
	
	@Override public void onDestroy() { polling = false; super.onDestroy(); }
	
	private void poll() {
		if ( ActivityMain.IS_ALIVE || !ActMgr.getLoginStatus() ) return;
		final String result = PictureLister.get_notification(); final String likes = Poster.getPostResult(result, 1), comments = Poster.getPostResult(result, 2);
		if ( !Poster.getPostResult(result, 0).equals("100") || result.equals(GlobParams.getStringData(GlobParams.KEY_NOTIFY_NUMBER)) || (likes + comments).equals("00") ) return;
		GlobParams.setUserData(this, "String", GlobParams.KEY_NOTIFY_NUMBER, result);
		new Handler(Looper.getMainLooper()).post(() -> {
			PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, ActivityNotificationList.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.feed_button_like_active).setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.new_likes_and_comments, likes, comments)).setContentIntent(open).setAutoCancel(true).build();
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
		});
	}
}
