// Stand-in for the Google Mobile Ads SDK, which no registry here serves: not the real library.
package com.google.android.gms.ads;

/**
 * Hears the ad events that the app uses: only the close of an interstitial.
 */
public abstract class AdListener
{
    public void onAdClosed()
    {
    }
}
