// Stand-in for Google's mobile ads banner: the ad service is not served by any registry here and
// is not rebuilt. It is an empty frame that layouts can hold: it shows nothing, takes no room and
// fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
