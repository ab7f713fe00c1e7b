// Stand-in for Google's mobile ads banner: the ad service is not served by any registry here and
// is not rebuilt. It is a plain view that layouts can hold; it shows nothing and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
