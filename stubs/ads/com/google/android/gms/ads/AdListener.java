// A stand-in of the ad SDK's class of this name: the ad service is not rebuilt. Only what AdSet calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {}
}
