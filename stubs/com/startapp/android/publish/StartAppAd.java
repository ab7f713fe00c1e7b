// Stand-in for StartApp's interstitial ad: the ad service is not served by any registry here and
// is not rebuilt. Every call does nothing; the constructor keeps no context, since MainActivity
// creates it before the activity is attached.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void showAd() {
    }

    public void loadAd() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }
}
