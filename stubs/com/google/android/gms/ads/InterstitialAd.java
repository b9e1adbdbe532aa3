// Stand-in for the Google Mobile Ads SDK, which no registry here serves: not the real library.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. There is no ad server: loadAd makes it loaded at once, and show() shows
 * nothing and closes it at once, so the app's close listener runs.
 */
public class InterstitialAd
{
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        // The real InterstitialAd loads asynchronously and only reports loaded later; here
        // isLoaded is true as soon as loadAd returns.
        loaded = true;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    /**
     * An ad is shown once per load.
     */
    public void show()
    {
        loaded = false;
        if (listener != null)
        {
            listener.onAdClosed();
        }
    }
}
