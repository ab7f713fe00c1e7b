// Stand-in for StartApp's SDK set-up: the ad service is not served by any registry here and is
// not rebuilt. init does nothing and makes no network call.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
