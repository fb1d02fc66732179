// Stand-in for the Google Mobile Ads SDK, which is not served here: only the callback MainActivity overrides.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdClosed() {}
}
