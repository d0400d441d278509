package com.veldaro.friendslaugh;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.pompeiicity.funpic.R;
import com.veldaro.moody.calls.ActMgr;
import com.veldaro.moody.calls.PictureLister;
import com.veldaro.moody.calls.PublicCalls;
import com.veldaro.moody.facilities.Poster;
import com.veldaro.moody.serializable.items.SerializedImageData;

// The picture's comments; a logged-in user adds one.
public class ActivityComments extends Activity {
	
	public static final String KEY_IMAGE_DATA = "KEY_IMAGE_DATA";
	
	ListView list; EditText comment; Button send; String picture;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SerializedImageData image_data = (SerializedImageData) getIntent().getSerializableExtra(KEY_IMAGE_DATA);
		picture = image_data.get_picture(); setTitle(image_data.get_title());
		LinearLayout layout = new LinearLayout(this); layout.setOrientation(LinearLayout.VERTICAL);
		comment = new EditText(this); send = new Button(this); send.setText(R.string.send); list = new ListView(this);
		layout.addView(comment); layout.addView(send); layout.addView(list); setContentView(layout);
		send.setOnClickListener(v -> {
			final String text = comment.getText().toString().trim();
			if ( text.length() == 0 ) { Toast.makeText(this, R.string.fill_in_every_field, Toast.LENGTH_SHORT).show(); return; }
			if ( !ActMgr.checkLogin(this, true, -1) ) return;
			new Thread(() -> { final String result = PictureLister.comment(picture, text); runOnUiThread(() -> {
				if ( Poster.getPostResult(result, 0).equals("100") ) { comment.setText(""); load(); } else Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show(); }); }).start();
		});
		load();
	}
	
	private void load() { PublicCalls.show_rows(this, list, () -> PictureLister.getComments(picture), "name", "comment"); }
}
