package com.veldaro.friendslaugh;

import android.app.Application;
import android.content.Context;

import com.veldaro.moody.calls.ActMgr;
import com.veldaro.moody.calls.GlobParams;

public class App extends Application {
	
	// For the static calls that read settings, files and the server.
	public static Context context;
	
	@Override public void onCreate() { super.onCreate(); context = this; GlobParams.FACE_LIST_FILE_PATH = GlobParams.mainDir() + "face_icon.obj"; }
	
	public static boolean isAdmin() { return GlobParams.getStringData(ActMgr.KEY_ACC_ADMIN).equals(GlobParams.YES_VALUE); }
}
