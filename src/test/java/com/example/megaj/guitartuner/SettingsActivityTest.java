/*
 * Robolectric tests of the settings screen that check which rows free and premium users see, what
 * each row starts when clicked, and how leaving the screen or flipping the mode switch affects the
 * main activity built afterwards. Every test opens a fresh settings activity through open(), and
 * click() and support() read back the intent a row starts or the support text. Before each test
 * the monetization manager is initialized. After each test, any main activity that was built is
 * torn down and the for-test purchase flag is set back to false. Ads are seen only through log
 * lines under the AdManager tag, read with logged from MainActivityMenuBackTest.
 */
package com.example.megaj.guitartuner;

import static com.example.megaj.guitartuner.MainActivityMenuBackTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.preference.Preference;

import com.applovin.exoplayer2.i.SharedCallbacks;
import com.google.android.gms.internal.measurement.x2_2;
import com.megaj.guitartuner.R;

import monetization.MonetizationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Set only by tests that also build the main activity; it stays null otherwise, so leave()
     * skips the teardown.
     */
    private ActivityController<MainActivity> tuner;

    @Before
    public void initPremium() {
        // Runs before any activity is built in the test, so the manager is initialized whenever
        // the settings or main activity starts.
        MonetizationManager.Companion.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void leave() {
        if (tuner != null) {
            // Drives the tuner through pause, stop and destroy so that what it started while
            // resumed is ended before the next test.
            tuner.pause().stop().destroy();
        }
        // The premium test sets this to true; resetting it here keeps every other test on the free
        // path whatever order the tests run in.
        x2_2.setPurchasedForTest(false);
    }

    private static SettingsActivity open() {
        // setup() takes the activity through create, start, resume and visible, so views exist and
        // click listeners are attached before a test clicks anything.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static Intent click(SettingsActivity settings, int row) {
        settings.findViewById(row).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so successive clicks
        // each get their own intent, or null if the click started nothing.
        return shadowOf(settings).getNextStartedActivity();
    }

    private static String support(SettingsActivity settings) {
        return ((TextView) settings.findViewById(R.id.tv_customer_support)).getText().toString();
    }

    @Test
    public void freeUserGetsAnInterstitialOnOpeningAndTheAdRows() {
        SettingsActivity settings = open();
        // The interstitial is detected only as an AdManager log line naming SettingsActivity,
        // written while the screen opens.
        assertTrue(logged("AdManager", "SettingsActivity"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.clSubScribe).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.clPersonalisedAds).getVisibility());
        assertEquals(settings.getString(R.string.customer_support), support(settings));
    }

    @Test
    public void premiumUserGetsNoAdsNoRemoveAdsAndPremiumSupport() {
        // Must come before open(), because row visibility and the support text are read as they
        // were set during setup.
        x2_2.setPurchasedForTest(true);
        SettingsActivity settings = open();
        assertFalse(logged("AdManager", "SettingsActivity"));
        assertEquals(View.GONE, settings.findViewById(R.id.clSubScribe).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.clPersonalisedAds).getVisibility());
        assertEquals(settings.getString(R.string.ph_feature_4), support(settings));
    }

    @Test
    public void backArrowAndSystemBackFinishAndTieAnInterstitialToTheNextActivity() throws Exception {
        SettingsActivity settings = open();
        settings.findViewById(R.id.setting_back).performClick();
        assertTrue(settings.isFinishing());
        SettingsActivity other = open();
        other.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(other.isFinishing());
        // Neither exit has logged anything for MainActivity before a main activity exists.
        assertFalse(logged("AdManager", "MainActivity"));
        // A null path feeds the microphone one second of silence, and the permission is granted so
        // the tuner can start.
        TestDevice.plugIn(null, true);
        tuner = Robolectric.buildActivity(MainActivity.class).setup();
        // Two MainActivity lines, one for each settings screen that was left, show that each exit
        // tied its interstitial to the next activity instead of showing it at once.
        assertEquals(2, ShadowLog.getLogsForTag("AdManager").stream().filter(item -> item.msg.contains("MainActivity")).count());
    }

    @Test
    public void removeAdsRowOpensTheOffer() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.clSubScribe).performClick();
        // The remove-ads row opens a dialog, and the PremiumOffering log line carries the source
        // name settings-remove-ads.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(logged("PremiumOffering", "settings-remove-ads"));
    }

    @Test
    public void linkRowsOpenTheConfiguredAddresses() {
        SettingsActivity settings = open();
        Intent rate = click(settings, R.id.clRateApp);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.megaj.guitartuner", rate.getDataString());
        assertEquals("https://example.com/privacy-policy", click(settings, R.id.clPrivacy).getDataString());
        assertEquals("https://example.com/terms", click(settings, R.id.clTerms).getDataString());
        Intent support = click(settings, R.id.clCustomerSupport);
        assertEquals(Intent.ACTION_SENDTO, support.getAction());
        assertEquals("mailto:support@example.com", support.getDataString());
    }

    @Test
    public void shareRowOpensAChooserWithTheStoreLink() {
        SettingsActivity settings = open();
        Intent chooser = click(settings, R.id.clShareApp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.megaj.guitartuner&"));
    }

    @Test
    public void personalisedAdsRowAndPreferenceOpenTheConsentChoice() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.clPersonalisedAds).performClick();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the decline choice; idling the looper lets the stored choice land
        // before the preference is read.
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The default of true means this only passes if decline actually wrote false.
        assertFalse(MonetizationManager.Companion.getInstance().getPreferences().getBoolean("personalized_ads", true));
        // The preference click handler must report the click as handled and open the consent
        // choice again.
        assertTrue(new SharedCallbacks(settings).onPreferenceClick(new Preference(settings)));
        ShadowLooper.idleMainLooper();
        // assertNotSame proves a second dialog was created, not that the first one is still the
        // latest.
        assertNotSame(consent, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void appModeSwitchStoresTheModeTheTunerReads() throws Exception {
        ((CompoundButton) open().findViewById(R.id.switch1)).setChecked(true);
        TestDevice.plugIn(null, true);
        tuner = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.GONE, tuner.get().findViewById(R.id.autoTuner).getVisibility());
        assertEquals(View.GONE, tuner.get().playButton.getVisibility());
    }
}
