/*
 * Holds shared constants and keeps every setting as a String in the private "user_data"
 * preferences. getStringData reads through App.context, so it needs App.onCreate to have run. Each
 * folder call also creates the app's folders on external storage.
 */
package com.veldaro.moody.calls;

import android.content.Context;
import android.os.Environment;

import com.veldaro.friendslaugh.App;
import com.veldaro.moody.facilities.MD5;

import java.io.File;

public class GlobParams {
	
	public static final String KEY_APP_SETTING_PARAMS = "params", KEY_APP_SETTING_VALUE = "value";
	public static final String ASK_FOR_REVIEW_WHEN_CLOSE = "ASK_FOR_REVIEW_WHEN_CLOSE";
	public static final String ADMOB_FULL_SCREEN_AD_MAIN_OPEN = "ADMOB_FULL_SCREEN_AD_MAIN_OPEN", ADMOB_FULL_SCREEN_AD_MAIN_CLOSE = "ADMOB_FULL_SCREEN_AD_MAIN_CLOSE";
	public static final String KEY_IF_ASK_FOR_START = "KEY_IF_ASK_FOR_START", KEY_NOTIFY_NUMBER = "KEY_NOTIFY_NUMBER";
	public static final String YES_VALUE = "Y", NO_VALUE = "N", REPORT_POST_TYPE_PICTURE = "picture";
	public static final int ACTIVITY_CODE_CAMERA_INTENT = 201, ACTIVITY_CODE_CHOOSER_INTENT = 202, ACTIVITY_CODE_FILE_BROWSER = 203;
	
	// Set by App once external storage is known.
	public static String FACE_LIST_FILE_PATH;
	
	/**
	 * A missing key reads as the empty string, never null.
	 */
	public static String getStringData(String key) { return App.context.getSharedPreferences("user_data", Context.MODE_PRIVATE).getString(key, ""); }
	
	// type names the kind of value; every value the app keeps is a String.
	public static void setUserData(Context ctx, String type, String key, String value) {
		// commit writes synchronously, so the value is on disk before this returns; type is not
		// used.
		ctx.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	
	public static String mainDir() { return dir(Environment.getExternalStorageDirectory() + "/FunPic/"); }
	public static String cacheDir() { return dir(mainDir() + "cache/"); }
	/**
	 * mkdirs runs every time and its result is ignored, so a folder that already exists and one
	 * that failed to be created both return the path unchanged.
	 */
	private static String dir(String path) { new File(path).mkdirs(); return path; }
	
	/**
	 * A cached file is named by the MD5 of its URL inside cacheDir, so the same URL always maps to
	 * the same file.
	 */
	public static String getCache(String url) { return cacheDir() + MD5.getMD5(url); }
}
