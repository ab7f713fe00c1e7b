// Stand-in for Google's mobile ads request: the ad service is not served by any registry here and
// is not rebuilt. It carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
