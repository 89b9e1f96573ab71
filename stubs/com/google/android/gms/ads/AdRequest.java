// Stand-in for Google AdMob's ad request (an ad service: plain stand-in, nothing is fetched).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
