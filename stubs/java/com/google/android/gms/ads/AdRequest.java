/*
 * Stand-in for the mobile ads service (not rebuilt): a request that is never sent. See README.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
