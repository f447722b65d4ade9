/*
 * Checks that a listener registered with a main-looper handler gets nothing during the
 * drmSessionAcquired(4) call and gets the values 7 and 4 only after the looper runs.
 */
package com.yandex.mobile.ads.exo.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrmEventDispatchTest {
    @Test
    public void dispatcherDeliversSessionStateToListenerOnItsHandler() {
        List<Integer> events = new ArrayList<>();
        f_2.a_2 dispatcher = new f_2.a_2(7);
        dispatcher.addEventListener(new Handler(Looper.getMainLooper()), (windowIndex, state) -> events.addAll(Arrays.asList(windowIndex, state)));
        dispatcher.drmSessionAcquired(4);
        // Nothing may arrive during the call itself; delivery has to wait for the handler's
        // looper.
        assertTrue(events.isEmpty());
        // Robolectric's main looper is paused, so posted work runs only when it is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(7, 4), events);
    }
}
