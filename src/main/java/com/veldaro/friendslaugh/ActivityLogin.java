/*
 * Builds a name and password form. On a tap it posts both to the server's "login" action on a
 * background thread and handles the reply back on the UI thread. A "100" status stores the account
 * through ActMgr before finishing.
 */
package com.veldaro.friendslaugh;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.*;

import com.pompeiicity.funpic.R;
import com.veldaro.moody.calls.ActMgr;
import com.veldaro.moody.facilities.Poster;

// A good login keeps the account and returns the intent this screen was started with, CALLING_FROM_WHO and all.
public class ActivityLogin extends Activity {
	
	public static final int ACTIVITY_CODE = 101;
	public static final String CALLING_FROM_WHO = "CALLING_FROM_WHO";
	
	EditText name, password; Button login;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this); layout.setOrientation(LinearLayout.VERTICAL);
		name = new EditText(this); name.setHint(R.string.name); password = new EditText(this); password.setHint(R.string.password);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		login = new Button(this); login.setText(R.string.login); layout.addView(name); layout.addView(password); layout.addView(login);
		setContentView(layout);
		login.setOnClickListener(v -> {
			// The name is trimmed but the password is kept as typed, so leading or trailing spaces
			// count as part of it.
			final String user = name.getText().toString().trim(), secret = password.getText().toString();
			if ( user.length() == 0 || secret.length() == 0 ) { Toast.makeText(this, R.string.fill_in_every_field, Toast.LENGTH_SHORT).show(); return; }
			new Thread(() -> { final String result = Poster.post("login", null, "name", user, "password", secret); runOnUiThread(() -> {
				// The whole starting intent goes back as result data, so the caller sees its own
				// extras. A reply whose whole text is "101" gets the wrong-password message, and
				// any other reply without a "100" status gets the generic failure.
				if ( Poster.getPostResult(result, 0).equals("100") ) { ActMgr.storeAccount(this, result); setResult(RESULT_OK, getIntent()); finish(); }
				else Toast.makeText(this, result.equals("101") ? R.string.wrong_password : R.string.failed, Toast.LENGTH_SHORT).show(); }); }).start();
		});
	}
}
