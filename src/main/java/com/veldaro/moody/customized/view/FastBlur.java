package com.veldaro.moody.customized.view;

import android.graphics.Bitmap;

public class FastBlur {
	
	// A blurred copy: shrunk by radius and stretched back with filtering; can_reuse lets the source be recycled.
	public static Bitmap doBlur(Bitmap bitmap, int radius, boolean can_reuse) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / radius), Math.max(1, h / radius), true);
		Bitmap blurred = Bitmap.createScaledBitmap(small, w, h, true);
		if ( can_reuse && blurred != bitmap ) bitmap.recycle();
		return blurred;
	}
}
