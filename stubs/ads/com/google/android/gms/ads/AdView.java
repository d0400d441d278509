// A stand-in of the ad SDK's banner: the ad service is not rebuilt. A plain strip that says "Ad" once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context) { super(context); setBackgroundColor(0xFFFFF59D); setTextColor(0xFF212121); }
	public void loadAd(AdRequest request) { setText("Ad"); }
}
