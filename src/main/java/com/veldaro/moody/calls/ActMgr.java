package com.veldaro.moody.calls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldaro.friendslaugh.ActivityLogin;
import com.veldaro.moody.facilities.Poster;

public class ActMgr {
	
	// In the order of the login reply's fields after the status.
	public static final String KEY_ACC_UID = "KEY_ACC_UID", KEY_ACC_NAME = "KEY_ACC_NAME", KEY_ACC_MOOD = "KEY_ACC_MOOD",
			KEY_ACC_PHOTO = "KEY_ACC_PHOTO", KEY_ACC_ADMIN = "KEY_ACC_ADMIN", KEY_ACC_SESSION = "KEY_ACC_SESSION";
	private static final String[] ACCOUNT_KEYS = { KEY_ACC_UID, KEY_ACC_NAME, KEY_ACC_MOOD, KEY_ACC_PHOTO, KEY_ACC_ADMIN, KEY_ACC_SESSION };
	
	public static boolean getLoginStatus() { return GlobParams.getStringData(KEY_ACC_SESSION).length() > 0; }
	public static String getName(Context ctx) { return GlobParams.getStringData(KEY_ACC_NAME); }
	public static String getMoodMsg(Context ctx) { return GlobParams.getStringData(KEY_ACC_MOOD); }
	
	// True when logged in; else with show_login opens ActivityLogin, for a result unless request_code is -1.
	public static boolean checkLogin(Context ctx, boolean show_login, int request_code) {
		if ( getLoginStatus() ) return true;
		if ( show_login ) { Intent intent = new Intent(ctx, ActivityLogin.class);
			if ( request_code != -1 ) ((Activity) ctx).startActivityForResult(intent, request_code); else ctx.startActivity(intent); }
		return false;
	}
	
	// Keeps the account from a login reply: 100|uid|name|mood|photo|admin|session
	public static void storeAccount(Context ctx, String result) {
		for ( int i = 0 ; i < ACCOUNT_KEYS.length ; i ++ ) GlobParams.setUserData(ctx, "String", ACCOUNT_KEYS[i], Poster.getPostResult(result, i + 1));
	}
}
