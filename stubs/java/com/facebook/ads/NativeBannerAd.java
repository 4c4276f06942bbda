// Stand-in for the Facebook Audience Network SDK native banner ad (never loaded here).
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
    }
}
