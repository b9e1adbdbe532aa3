// Stand-in for the Google Mobile Ads SDK, which no registry here serves: not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The banner: a plain view that the layout inflates. There is no ad server, so it shows nothing.
 */
public class AdView extends View
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * This does nothing, whereas the real AdView fetches and shows a banner.
     */
    public void loadAd(AdRequest request)
    {
    }
}
