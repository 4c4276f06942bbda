// Stand-in for the Facebook Audience Network SDK native ad (never loaded here).
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
    }
}
