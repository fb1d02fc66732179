// Stand-in for the Google Mobile Ads SDK, which is not served here: an interstitial that is loaded
// as soon as it is requested and closes as soon as it is shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd
{
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) {}

	public void loadAd(AdRequest request)
	{
		loaded = true;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		loaded = false;
		if (listener != null)
			listener.onAdClosed();
	}
}
