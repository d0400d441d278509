/*
 * Loads pictures into ImageViews. A local file is decoded down-sampled to about the asked size. A
 * remote picture is first saved at GlobParams.getCache(url) by DownloaderEx, then decoded. The
 * view's R.id.image tag holds the URL it last asked for, so a late download shows only if the view
 * still wants it. The downloading set keeps one download per cache path.
 */
package com.veldaro.moody.facilities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.pompeiicity.funpic.R;
import com.veldaro.moody.calls.GlobParams;

import java.io.File;
import java.util.HashSet;

public class ImageWorker {
	
	// Decodes the file sampled down to about w by h; null when it can't.
	public static Bitmap getLocalBitmap(String path, Context ctx, int w, int h) {
		BitmapFactory.Options options = new BitmapFactory.Options(); options.inJustDecodeBounds = true; BitmapFactory.decodeFile(path, options);
		// A bounds-only pass comes first, and a non-positive width means the file can't be
		// decoded. inSampleSize then doubles while a further halving keeps both sides at least w
		// and h. For a 1600 by 1200 file asked at 300 by 300 it stops at 4, giving 400 by 300.
		if ( options.outWidth <= 0 ) return null; options.inSampleSize = 1;
		while ( options.outWidth / (options.inSampleSize * 2) >= w && options.outHeight / (options.inSampleSize * 2) >= h ) options.inSampleSize *= 2;
		options.inJustDecodeBounds = false; return BitmapFactory.decodeFile(path, options);
	}
	
	// The file path of a gallery pick: a file URI's own, or the media store's.
	public static String getRealPathFromURI(Context ctx, Uri uri) {
		if ( "file".equals(uri.getScheme()) ) return uri.getPath();
		Cursor cursor = ctx.getContentResolver().query(uri, new String[]{ MediaStore.Images.Media.DATA }, null, null, null);
		if ( cursor == null ) return null;
		try { return cursor.moveToFirst() ? cursor.getString(0) : null; } finally { cursor.close(); }
	}
	
	private static HashSet<String> downloading = new HashSet<String>();
	
	// Shows url's picture from GlobParams.getCache(url), downloading it there first; on_failed, if any, runs when that fails.
	public static void show(final ImageView view, final String url, final int size, final Runnable on_failed) {
		final String path = GlobParams.getCache(url); boolean cached = new File(path).exists(); view.setTag(R.id.image, url);
		view.setImageBitmap(cached ? getLocalBitmap(path, view.getContext(), size, size) : null);
		// The view is cleared when nothing is cached. If the same path is already downloading, no
		// second download starts; the running one fills this view later through the tag check.
		if ( cached || !downloading.add(path) ) return;
		new DownloaderEx(url, path, 1000L, new DownloaderEx.Callback() {
			@Override public void onProcessing(int loaded, int total) {}
			@Override public void onFinish(String file_url) { downloading.remove(path);
				if ( url.equals(view.getTag(R.id.image)) ) view.setImageBitmap(getLocalBitmap(file_url, view.getContext(), size, size)); }
			@Override public void onFailed(String file_url, String reason) { downloading.remove(path);
				if ( on_failed != null && url.equals(view.getTag(R.id.image)) ) on_failed.run(); }
		});
	}
}
