// Stand-in for the premium SDK's purchase check and happy-moment hook; not the real SDK. Nothing is bought here.
package com.google.android.gms.internal.measurement;

import android.app.Activity;

import monetization.AdManager;

public final class x2_2 {
    private static boolean purchased;

    // Whether a purchase is active: false unless a test says otherwise.
    public static boolean n() {
        return purchased;
    }

    public static void setPurchasedForTest(boolean value) {
        purchased = value;
    }

    // Happy moment: users without premium get an interstitial request.
    public static void o(Activity activity) {
        if (!purchased) {
            AdManager.INSTANCE.showInterstitialAd(activity);
        }
    }
}
