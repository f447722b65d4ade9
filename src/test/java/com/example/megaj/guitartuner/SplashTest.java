/*
 * Checks that the splash waits for two things before opening the tuner: premium start-up must
 * complete, and MIN_SPLASH_MILLIS must pass on the main looper clock, after which it starts
 * MainActivity and finishes.
 */
package com.example.megaj.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity;

import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Deferred;

import monetization.MonetizationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void splashWaitsForPremiumStartUpAndItsMinimumTimeThenOpensTheTuner() throws Exception {
        PHSplashActivity splash = Robolectric.buildActivity(PHSplashActivity.class).setup().get();
        Deferred<?> initialized = MonetizationManager.Companion.getInstance().getInitialized();
        // Start-up completes off the main thread, so the test polls in real time with short
        // sleeps.
        while (!initialized.isCompleted()) {
            Thread.sleep(10);
        }
        // Lets the resumption after step 1 reach the main looper; step 2 then waits for the clock.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        // Start-up is done but the clock has not moved, so nothing may have been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing the clock by the minimum time releases the second step.
        ShadowLooper.idleMainLooper(PHSplashActivity.MIN_SPLASH_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
