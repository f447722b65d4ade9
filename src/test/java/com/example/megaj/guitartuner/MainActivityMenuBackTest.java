/*
 * Robolectric tests of the tuner's menu, its back press and the E4 button, each run on a fresh
 * MainActivity built by start. Each test initializes the MonetizationManager singleton first and
 * steers it by writing its configuration values and rate preferences directly. Every controller is
 * kept so that leave can stop and destroy all of them and reset the purchased flag.
 */
package com.example.megaj.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.gms.internal.measurement.x2_2;
import com.megaj.guitartuner.R;

import config.Configuration;

import java.util.ArrayList;
import java.util.List;

import monetization.MonetizationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityMenuBackTest {
    /**
     * One test may start several tuners, as the back-press test does five times through
     * backShowsRateDialog, so all of them are kept for teardown.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();
    private MonetizationManager manager;

    @Before
    public void initPremium() {
        MonetizationManager.Companion.initialize(RuntimeEnvironment.getApplication());
        manager = MonetizationManager.Companion.getInstance();
    }

    @After
    public void leave() {
        for (ActivityController<MainActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Undoes the purchased state that the menu test sets, so later tests start unpurchased.
        x2_2.setPurchasedForTest(false);
    }

    private MainActivity start() throws Exception {
        TestDevice.plugIn(null, true);
        // setup takes the activity through create, start and resume, so the tuner is on screen
        // before the test acts.
        controllers.add(Robolectric.buildActivity(MainActivity.class).setup());
        return controllers.get(controllers.size() - 1).get();
    }

    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void menuOpensSettingsAndTheOfferWhichIsHiddenWhilePremium() throws Exception {
        MainActivity tuner = start();
        shadowOf(tuner).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(tuner).getNextStartedActivity().getComponent().getClassName());
        shadowOf(tuner).clickMenuItem(R.id.go_pro);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(logged("PremiumOffering", "crown-main-toolbar"));
        // Each check builds a new RoboMenu, because the visibility of go_pro is set when
        // onCreateOptionsMenu runs.
        RoboMenu menu = new RoboMenu(tuner);
        tuner.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.go_pro).isVisible());
        x2_2.setPurchasedForTest(true);
        menu = new RoboMenu(tuner);
        tuner.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.go_pro).isVisible());
    }

    /** Presses back on a new tuner; answers whether the rate dialog showed (else the tuner finished). */
    private boolean backShowsRateDialog(boolean enabled, String mode, String intent) throws Exception {
        // The values go into the configuration map as strings before start, so the new tuner
        // already has them at its first back press.
        manager.configuration.getValues().put(Configuration.RATE_DIALOG_ENABLED, String.valueOf(enabled));
        manager.configuration.getValues().put(Configuration.RATE_MODE, mode);
        manager.getRateHelper().getPreferences().edit().putString("rate_intent", intent).commit();
        MainActivity tuner = start();
        tuner.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        boolean shown = dialog != null && dialog.isShowing();
        // Exactly one outcome is allowed: a showing dialog with the tuner still open, or no dialog
        // and a finishing tuner.
        assertEquals(!shown, tuner.isFinishing());
        if (shown) {
            // getLatestAlertDialog can return this same dialog in the next call. Once it is
            // dismissed, isShowing is false there, so the old dialog is not counted again.
            dialog.dismiss();
        }
        return shown;
    }

    @Test
    public void backShowsTheRateDialogOnlyWhenEnabledAndTheModeSaysSo() throws Exception {
        // ALL shows the dialog whatever intent is stored, VALIDATE_INTENT only with a stored
        // positive intent, and NONE never. A disabled flag overrides every mode.
        assertTrue(backShowsRateDialog(true, "ALL", ""));
        assertTrue(backShowsRateDialog(true, "VALIDATE_INTENT", "positive"));
        assertFalse(backShowsRateDialog(true, "VALIDATE_INTENT", "negative"));
        assertFalse(backShowsRateDialog(true, "NONE", "positive"));
        assertFalse(backShowsRateDialog(false, "ALL", "positive"));
    }

    @Test
    public void answeringTheRateDialogStoresTheIntentAndClosesTheTuner() throws Exception {
        // Only the mode is set, so this test relies on the configuration already allowing the
        // dialog.
        manager.configuration.getValues().put(Configuration.RATE_MODE, "ALL");
        MainActivity tuner = start();
        tuner.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(tuner.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click queued before the stored intent and the finishing state
        // are checked.
        shadowOf(tuner.getMainLooper()).idle();
        assertEquals("positive", manager.getRateHelper().getPreferences().getString("rate_intent", ""));
        assertTrue(tuner.isFinishing());
    }

    @Test
    public void pickingE4IsAHappyMoment() throws Exception {
        MainActivity tuner = start();
        tuner.findViewById(R.id.buttonB3).performClick();
        // Checking B3 first shows that the log line comes from choosing E4, not from any note
        // click.
        assertFalse(logged("AdManager", "MainActivity"));
        tuner.findViewById(R.id.buttonE4).performClick();
        assertTrue(logged("AdManager", "MainActivity"));
    }
}
