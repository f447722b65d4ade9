/*
 * Expects the view's surface to stay set after onDetachedFromWindow, and only once the main looper
 * is idled expects the field to be null and the Surface invalid.
 */
package com.applovin.exoplayer2.m.a;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewTaskTest {
    @Test
    public void detachedViewReleasesItsSurfaceOnTheMainThread() {
        Surface surface = new Surface(new SurfaceTexture(0));
        i_2 view = new i_2(surface);
        view.onDetachedFromWindow();
        // This is checked before idling, so a release made inside the detach call itself would
        // fail here.
        assertNotNull(view.surface);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.surface);
        assertFalse(surface.isValid());
    }
}
