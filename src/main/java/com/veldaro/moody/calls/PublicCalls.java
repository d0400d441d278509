/*
 * Static helpers shared by the screens: a post's report menu, the upload source dialog, object and
 * file copying, and sharing a picture. Reporting goes through Poster, and sharing uses GlobParams'
 * cache folder. The file helpers return false or null on an exception instead of throwing, apart
 * from copy itself, which they all call for the byte transfer.
 */
package com.veldaro.moody.calls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.pompeiicity.funpic.R;
import com.veldaro.friendslaugh.*;
import com.veldaro.moody.facilities.Poster;

import java.io.*;

public class PublicCalls {
	
	// The menu of a post, whose "report" sends a report to the server.
	public static void item_overflow(final Activity act, View v, final String type, final String picture, final String comment, final String title) {
		PopupMenu menu = new PopupMenu(act, v); menu.getMenu().add(R.string.report);
		// The post runs on its own thread and the toast comes back through runOnUiThread. Any item
		// sends the report, since the menu holds only one.
		menu.setOnMenuItemClickListener(item -> { new Thread(() -> { final String result = Poster.post("report", null, "type", type, "picture", picture, "comment", comment, "title", title);
			act.runOnUiThread(() -> Toast.makeText(act, Poster.getPostResult(result, 0).equals("100") ? R.string.done : R.string.failed, Toast.LENGTH_SHORT).show()); }).start();
			return true; });
		menu.show();
	}
	
	// Camera, gallery or file browser; logged out, camera and gallery open ActivityLogin naming which one to resume.
	public static void upload_dialog(final Activity act, final String temp_shoot) {
		String[] options = { act.getString(R.string.camera), act.getString(R.string.gallery), act.getString(R.string.file_browser) };
		new AlertDialog.Builder(act).setTitle(R.string.upload).setItems(options, (dialog, which) -> {
			// The file browser needs no login, and its pick comes back under
			// ACTIVITY_CODE_FILE_BROWSER.
			if ( which == 2 ) { act.startActivityForResult(new Intent(act, ActivityFileBrowser.class), GlobParams.ACTIVITY_CODE_FILE_BROWSER); return; }
			// When logged out, camera and gallery start ActivityLogin for a result with
			// CALLING_FROM_WHO set. ActivityLogin returns its own starting intent, so the caller
			// can read that extra to resume the chosen source.
			if ( !ActMgr.checkLogin(act, false, -1) ) { Intent login = new Intent(act, ActivityLogin.class);
				login.putExtra(ActivityLogin.CALLING_FROM_WHO, which == 0 ? "post_from_camera" : "post_from_gallery");
				act.startActivityForResult(login, ActivityLogin.ACTIVITY_CODE); }
			else if ( which == 0 ) { Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); new File(temp_shoot).delete();
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(temp_shoot))); act.startActivityForResult(camera, GlobParams.ACTIVITY_CODE_CAMERA_INTENT); }
			else act.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), GlobParams.ACTIVITY_CODE_CHOOSER_INTENT);
		}).show();
	}
	
	public static void setBackground(View view, Bitmap bitmap) { view.setBackground(new BitmapDrawable(view.getResources(), bitmap)); }
	
	public static boolean write_object(Context ctx, Object object, String path) {
		// Returns false on any exception; ctx is not used.
		try { ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path)); out.writeObject(object); out.close(); return true; }
		catch (Exception ex) { return false; }
	}
	
	// null when there is no such file or it holds no object.
	public static Object read_object(Context ctx, String path) {
		// The inner finally closes the stream whether or not readObject succeeds. Any exception,
		// such as a missing file or a class mismatch, gives null.
		try { ObjectInputStream in = new ObjectInputStream(new FileInputStream(path)); try { return in.readObject(); } finally { in.close(); } }
		catch (Exception ex) { return null; }
	}
	
	public static boolean CopyAssets(String asset, String path) {
		// The asset is opened through App.context, so this needs the application to have started.
		try { copy(App.context.getAssets().open(asset), new FileOutputStream(path)); return true; } catch (Exception ex) { return false; }
	}
	
	public static boolean copyFile(String from, String to) {
		try { copy(new FileInputStream(from), new FileOutputStream(to)); return true; } catch (Exception ex) { return false; }
	}
	
	// Copies in to out and closes both.
	public static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		// Reads until read returns a count of zero or less and writes exactly the bytes read each
		// time. The finally closes both streams even if a read or write throws.
		try { byte[] buffer = new byte[8192]; for ( int n ; (n = in.read(buffer)) > 0 ; ) out.write(buffer, 0, n); } finally { in.close(); out.close(); }
	}
	
	// Sends the cached picture, named with its file type, or else its link as text, through a chooser.
	public static void share(Context ctx, String id, String link_full, String file_type, String title) {
		// The copy is named share_ plus the id and file type; for example, id 42 with ".jpg" gives
		// share_42.jpg in the cache folder.
		Intent intent = new Intent(Intent.ACTION_SEND); String shared = GlobParams.cacheDir() + "share_" + id + file_type;
		// The copy fails when the picture was never cached, and then the title and link are sent
		// as plain text instead.
		if ( copyFile(GlobParams.getCache(link_full), shared) ) intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shared)));
		else intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, title + " " + link_full);
		intent.putExtra(Intent.EXTRA_SUBJECT, title); ctx.startActivity(Intent.createChooser(intent, title));
	}
}
