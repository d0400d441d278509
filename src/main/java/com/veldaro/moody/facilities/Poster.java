package com.veldaro.moody.facilities;

import com.pompeiicity.funpic.R;
import com.veldaro.friendslaugh.App;
import com.veldaro.moody.calls.*;

import java.io.ByteArrayOutputStream;
import java.net.*;

public class Poster {
	
	// POSTs fields (name, value...) with the account's uid and session to action; a body goes as it is, the fields in the URL. "" on failure.
	public static String post(String action, byte[] body, String... fields) {
		try { StringBuilder query = new StringBuilder("uid=").append(GlobParams.getStringData(ActMgr.KEY_ACC_UID))
				.append("&session=").append(URLEncoder.encode(GlobParams.getStringData(ActMgr.KEY_ACC_SESSION), "UTF-8"));
			for ( int i = 0 ; i + 1 < fields.length ; i += 2 ) query.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			String url = App.context.getString(R.string.server_url) + action + (body == null ? "" : "?" + query);
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000); connection.setReadTimeout(20000); connection.setDoOutput(true);
			connection.getOutputStream().write(body == null ? query.toString().getBytes("UTF-8") : body);
			ByteArrayOutputStream result = new ByteArrayOutputStream(); PublicCalls.copy(connection.getInputStream(), result);
			return result.toString("UTF-8");
		} catch (Exception ex) { return ""; }
	}
	
	// Field n of a reply whose fields are joined by "|", "" when there is none.
	public static String getPostResult(String result, int n) {
		String[] fields = result.split("\\|", -1); return n < fields.length ? fields[n] : "";
	}
}
