// Stand-in for the ad SDK's measurement activation holder; not the real SDK.
package com.google.android.gms.internal.ads;

import android.app.UiModeManager;
import android.content.Context;

public final class e {
    public static UiModeManager g;

    // Activates the SDK with a Context.
    public static void a(Context context) {
        g = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
    }
}
