// Stand-in for the Google Mobile Ads SDK's AdRequest: the real SDK asks Google's ad servers,
// which no machine here may reach. It carries no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
