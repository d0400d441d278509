package com.veldaro.friendslaugh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.veldaro.moody.calls.ActMgr;
import com.veldaro.moody.calls.GlobParams;
import com.veldaro.moody.calls.PictureLister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.Socket;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
	
	// Starts the server stand-in in this JVM when nothing answers on its port; up false stops it.
	static void server(boolean up) throws Exception {
		Class<?> server = Class.forName("FunServer");
		if ( !up ) { ((com.sun.net.httpserver.HttpServer) server.getDeclaredField("server").get(null)).stop(0); return; }
		try { new Socket("localhost", 8089).close(); } catch (Exception ex) { server.getMethod("main", String[].class).invoke(null, (Object) new String[0]); }
	}
	
	// Runs the main looper until done, for 10 s at most.
	static void until(BooleanSupplier done) throws Exception {
		for ( int i = 0 ; i < 400 && !done.getAsBoolean() ; i ++ ) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25); }
		assertTrue(done.getAsBoolean());
	}
	
	static ActivityMain start(Intent intent) throws Exception {
		server(true); ActivityMain main = Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
		until(() -> main.loading_view.getVisibility() == View.GONE); return main;
	}
	
	static Map<String,String> row(ActivityMain main, int index) { return (Map<String,String>) main.list_view.getAdapter().getItem(index + 1); }
	
	static void login(String name) { ActMgr.storeAccount(App.context, PictureLister.login(name, name + "123")); }
	
	static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	
	@Test public void startShowsTheNewestHotPictures() throws Exception {
		ActivityMain main = start(LAUNCHER);
		assertEquals("Hot", main.category_text.getText().toString()); assertEquals("Pug life", row(main, 0).get(PictureLister.TITLE));
		assertEquals(12, main.list_view.getAdapter().getCount()); assertEquals(View.VISIBLE, main.list_view_footer_load.getVisibility());
		until(() -> GlobParams.getStringData(GlobParams.ASK_FOR_REVIEW_WHEN_CLOSE).equals("Y"));
		until(() -> new File(GlobParams.mainDir() + "category.obj").length() > 0);
	}
}
