// Stand-in for the Facebook Audience Network SDK entry point: nothing to set up, no ad ever loads here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
