// Stand-in for the Google Mobile Ads SDK, which no registry here serves: not the real library.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * There is no ad server to set up.
 */
public class MobileAds
{
    public static void initialize(Context context, String applicationId)
    {
    }
}
