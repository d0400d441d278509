/*
 * Returns the lower-case hex MD5 of the text's UTF-8 bytes, 32 characters, or "" when that fails.
 */
package com.veldaro.moody.facilities;

import java.security.MessageDigest;

public class MD5 {
	public static String getMD5(String text) {
		try { StringBuilder hex = new StringBuilder();
			for ( byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")) ) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception ex) { return ""; }
	}
}
