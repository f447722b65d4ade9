/*
 * Expects two requestUpdate calls made before the main looper runs to reach the listener once,
 * with hasPendingUpdate true until then and false afterwards.
 */
package com.applovin.exoplayer2.m.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import visibility.VisibilityActionTracker;

@RunWith(RobolectricTestRunner.class)
public class VisibilityUpdateTaskTest {
    @Test
    public void pendingUpdateIsDeliveredOnceOnTheMainLooper() {
        // A one-element array lets the lambda change a count that it can only capture as final.
        int[] calls = new int[1];
        VisibilityActionTracker tracker = new VisibilityActionTracker(() -> calls[0]++);
        tracker.requestUpdate();
        tracker.requestUpdate();
        assertTrue(tracker.hasPendingUpdate);
        // Zero here shows the listener is called from the looper, not inside requestUpdate.
        assertEquals(0, calls[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
        assertFalse(tracker.hasPendingUpdate);
    }
}
