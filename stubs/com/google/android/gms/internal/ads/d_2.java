// Stand-in for the ad SDK's error log; not the real SDK.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class d_2 {
    public static void b(String message, Exception exception) {
        Log.e("AdMeasurement", message, exception);
    }
}
