package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Reports a failure that is caught instead of being let escape.
 */
public final class rh0 {
    public static void j(Throwable throwable) {
        Log.e("rh0", "Caught failure", throwable);
    }
}
