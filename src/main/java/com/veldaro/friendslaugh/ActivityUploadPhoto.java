/*
 * Previews the local file at the path passed in KEY_INPUT_IMAGE_URL and asks for a title. Upload
 * checks the title and the login, then reads the whole file into memory on a background thread. It
 * posts the file with the title and extension to the server's "upload" action, and a "100" status
 * finishes the screen.
 */
package com.veldaro.friendslaugh;

import android.app.Activity;
import android.os.Bundle;
import android.widget.*;

import com.pompeiicity.funpic.R;
import com.veldaro.moody.calls.ActMgr;
import com.veldaro.moody.calls.PublicCalls;
import com.veldaro.moody.facilities.ImageWorker;
import com.veldaro.moody.facilities.Poster;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

// The picture at KEY_INPUT_IMAGE_URL and a title; uploads it to the server and returns RESULT_OK.
public class ActivityUploadPhoto extends Activity {
	
	public static final int ACTIVITY_CODE = 104;
	public static final String KEY_INPUT_IMAGE_URL = "KEY_INPUT_IMAGE_URL";
	
	EditText title; Button upload;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String path = getIntent().getStringExtra(KEY_INPUT_IMAGE_URL);
		LinearLayout layout = new LinearLayout(this); layout.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this); image.setImageBitmap(ImageWorker.getLocalBitmap(path, this, 512, 512));
		title = new EditText(this); title.setHint(R.string.title); upload = new Button(this); upload.setText(R.string.upload);
		layout.addView(title); layout.addView(upload); layout.addView(image); setContentView(layout);
		upload.setOnClickListener(v -> {
			final String text = title.getText().toString().trim();
			if ( text.length() == 0 ) { Toast.makeText(this, R.string.fill_in_every_field, Toast.LENGTH_SHORT).show(); return; }
			// When logged out, this starts ActivityLogin without a result and leaves this screen
			// open with its title.
			if ( !ActMgr.checkLogin(this, true, -1) ) return;
			new Thread(() -> { String result = "";
				// copy closes both the file stream and the byte buffer.
				try { ByteArrayOutputStream bytes = new ByteArrayOutputStream(); PublicCalls.copy(new FileInputStream(path), bytes);
					// The extension keeps its dot, and the last dot anywhere in the path is used;
					// for example "/sdcard/a.png" sends ".png". A path with no dot sends ".jpg". A
					// read or post exception is caught and leaves result as the empty string.
					result = Poster.post("upload", bytes.toByteArray(), "title", text, "file_type", path.contains(".") ? path.substring(path.lastIndexOf('.')) : ".jpg"); } catch (Exception ex) {}
				// The status is read after the thread's work so that only a boolean crosses to the
				// UI thread.
				final boolean done = Poster.getPostResult(result, 0).equals("100");
				runOnUiThread(() -> { if ( done ) { setResult(RESULT_OK); finish(); } else Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show(); });
			}).start();
		});
	}
}
