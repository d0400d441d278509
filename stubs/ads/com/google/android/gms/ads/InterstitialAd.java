// A stand-in of the ad SDK's full-screen ad: the ad service is not rebuilt. It loads at once and shows as a toast "Full-screen ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {
	private final Context context; private AdListener listener;
	public InterstitialAd(Context context) { this.context = context.getApplicationContext(); }
	public void setAdListener(AdListener listener) { this.listener = listener; }
	public void loadAd(AdRequest request) { if ( listener != null ) listener.onAdLoaded(); }
	public void show() { Toast.makeText(context, "Full-screen ad", Toast.LENGTH_SHORT).show(); }
}
