package com.applovin.exoplayer2.m.a;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.example.megaj.guitartuner.PitchDetector;

// Stand-in for the media player SDK's video view; not the real SDK.
public final class i_2 {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Surface surface;

    public i_2(Surface surface) {
        this.surface = surface;
    }

    // Detaching releases the surface later, on the main thread.
    public void onDetachedFromWindow() {
        mainHandler.post(new PitchDetector(this, 0));
    }

    public static void a(i_2 view) {
        if (view.surface != null) {
            view.surface.release();
            view.surface = null;
        }
    }
}
