/*
 * Streams a URL into path plus ".part" on a new thread and renames that file to path only after
 * the whole body is read. Progress goes to the main thread through the handler. Then onFinish gets
 * path, or onFailed follows after the part file is deleted. isRunning turns false before either is
 * posted.
 */
package com.veldaro.moody.facilities;

import android.os.Handler;
import android.os.Looper;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads url to path on a thread of its own, through a part file so a part never looks cached; callbacks run on the main thread.
public class DownloaderEx {
	
	public interface Callback {
		void onProcessing(int loaded, int total);
		void onFinish(String file_url);
		void onFailed(String file_url, String reason);
	}
	
	public volatile boolean isRunning = true;
	
	public DownloaderEx(final String url, final String path, final long interval, final Callback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> { File part = new File(path + ".part");
			try { HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(); connection.setConnectTimeout(5000); connection.setReadTimeout(20000);
				// getContentLength gives -1 when the server sends no length, and that value
				// reaches onProcessing unchanged.
				final int total = connection.getContentLength(); InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[8192]; int loaded = 0; long last = 0;
				try { for ( int n ; (n = in.read(buffer)) > 0 ; ) { out.write(buffer, 0, n); loaded += n;
						// last starts at 0, so the first chunk always reports; later chunks report
						// at most once per interval ms. now copies loaded for the posted lambda.
						if ( System.currentTimeMillis() - last >= interval ) { last = System.currentTimeMillis(); final int now = loaded; handler.post(() -> callback.onProcessing(now, total)); } }
				} finally { in.close(); out.close(); }
				if ( !part.renameTo(new File(path)) ) throw new java.io.IOException("can't move to " + path);
				isRunning = false; handler.post(() -> callback.onFinish(path));
			} catch (final Exception ex) { part.delete(); isRunning = false; handler.post(() -> callback.onFailed(path, String.valueOf(ex))); }
		}).start();
	}
}
