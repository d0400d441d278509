package com.veldaro.friendslaugh;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.*;

// Puts a banner ad into a container, or shows a full-screen ad once it has loaded.
public class AdSet {
	
	public static final int BANNER_AD = 0, FULL_SCREEN_AD = 1;
	
	public static void adSet(Activity act, LinearLayout container, int type) {
		if ( type == BANNER_AD ) { AdView banner = new AdView(act); container.addView(banner); banner.loadAd(new AdRequest.Builder().build()); }
		else { final InterstitialAd full_screen = new InterstitialAd(act);
			full_screen.setAdListener(new AdListener() { @Override public void onAdLoaded() { full_screen.show(); } });
			full_screen.loadAd(new AdRequest.Builder().build()); }
	}
}
