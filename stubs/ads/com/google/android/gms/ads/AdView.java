package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner: a plain view in the layout that shows the word "Ad" once an
 * ad is loaded. It fetches nothing.
 */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets a label where the real AdView requests and displays an ad over the network.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
