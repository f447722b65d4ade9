/*
 * Robolectric tests of the tuner screen, with microphone input from a WAV file or from silence
 * through TestDevice. They cover string choice in auto and manual modes, chromatic mode, the
 * reference tone, a refused microphone, the cents arithmetic, and the lock between the recording
 * thread and onStop. The show helper skips the microphone by setting currentFrequency and running
 * a TunerUpdater itself, as PitchDetector does after each read.
 */
package com.example.megaj.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuffColorFilter;
import android.media.AudioRecord;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.megaj.guitartuner.R;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tuner.ui.TunerUpdater;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start or by a test itself. leave tears down only a non-null controller, and the
     * locking test relies on this after destroying its own.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start(String wav, boolean grantMicrophone) throws Exception {
        // The device is plugged in before the activity is built, so the permission and the audio
        // source are in place from onCreate on.
        TestDevice.plugIn(wav, grantMicrophone);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @After
    public void leave() {
        // onStop ends the recording thread.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Shows a reading as PitchDetector posts it, with a loud (or silent) buffer of samples. */
    private static void show(MainActivity tuner, double frequency, boolean loud) {
        // The frequency is stored first, as PitchDetector stores it before posting. The updater
        // then runs directly on the test thread, which Robolectric treats as the main thread.
        tuner.currentFrequency = frequency;
        short[] samples = new short[1024];
        // 3000 on every sample reads as loud and zeros read as quiet; PitchDetector also passes 0
        // as the last argument.
        Arrays.fill(samples, (short) (loud ? 3000 : 0));
        new TunerUpdater(samples.length, tuner, samples, 0).run();
    }

    private static String text(MainActivity tuner, int id) {
        return ((TextView) tuner.findViewById(id)).getText().toString();
    }

    private static int needleColor(MainActivity tuner) {
        PorterDuffColorFilter filter = (PorterDuffColorFilter) ((ImageView) tuner.findViewById(R.id.imgNeedle)).getDrawable().getColorFilter();
        return filter.getColor();
    }

    /**
     * Concatenates the text of each checked note button, so an empty string means none is checked
     * and two checked buttons would run together.
     */
    private static String checked(MainActivity tuner) {
        String names = "";
        for (ToggleButton button : tuner.noteButtons) {
            names += button.isChecked() ? button.getText() : "";
        }
        return names;
    }

    @Test
    public void microphoneTuningShowsThePluckedString() throws Exception {
        MainActivity tuner = start("src/main/res/raw/string_a2.wav", true);
        assertTrue(tuner.getRecording());
        // Waits until a reading from 100 to 119 Hz appears, then requires 107..113 Hz around A2's
        // 110 Hz. In PitchDetector, a lag near 401 takes factor 10 and is refined over 24 scaled
        // lags.
        TestDevice.idleUntil(() -> text(tuner, R.id.textViewFreq).matches("1[01]\\d Hz"));
        int hz = Integer.parseInt(text(tuner, R.id.textViewFreq).split(" ")[0]);
        assertTrue(text(tuner, R.id.textViewFreq), hz >= 107 && hz <= 113);
        assertEquals("A", text(tuner, R.id.tvNote));
        assertEquals("2", text(tuner, R.id.tvOctave));
        assertEquals("A2", checked(tuner));
        assertTrue(text(tuner, R.id.tvCents).matches("[+-]\\d+c"));
    }

    @Test
    public void quietMicrophoneShowsZeroAndAGreyNeedle() throws Exception {
        MainActivity tuner = start(null, true);
        // With no WAV file, the input is expected to stay below PitchDetector's energy threshold,
        // so no pitch reaches the display.
        TestDevice.idleUntil(() -> text(tuner, R.id.textViewFreq).equals("0 Hz"));
        assertEquals("0 Hz", text(tuner, R.id.textViewFreq));
        assertEquals(ContextCompat.getColor(tuner, R.color.grey_500), needleColor(tuner));
        assertEquals("", checked(tuner));
    }

    @Test
    public void pickingAStringTurnsAutoOffAndMeasuresAgainstIt() throws Exception {
        MainActivity tuner = start(null, false);
        tuner.findViewById(R.id.buttonD3).performClick();
        assertEquals("D3", checked(tuner));
        assertFalse(((CompoundButton) tuner.findViewById(R.id.autoTuner)).isChecked());
        assertEquals(View.VISIBLE, tuner.playButton.getVisibility());
        assertEquals(0.45f, ((ConstraintLayout.LayoutParams) tuner.playButton.getLayoutParams()).horizontalBias, 0f);
        // Manual mode measures against D3 (146.83 Hz): 36.98 cents, truncated.
        show(tuner, 150.0, true);
        assertEquals("D", text(tuner, R.id.tvNote));
        assertEquals("+36c", text(tuner, R.id.tvCents));
    }

    @Test
    public void chromaticModeNamesTheNearestSemitone() throws Exception {
        // The preference is committed before the activity is built, so the tuner starts in
        // chromatic mode.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean("app_mode_", true).commit();
        MainActivity tuner = start(null, false);
        assertEquals(View.GONE, tuner.findViewById(R.id.autoTuner).getVisibility());
        assertEquals(View.GONE, tuner.playButton.getVisibility());
        show(tuner, 440.0, true);
        assertEquals("A", text(tuner, R.id.tvNote));
        assertEquals("4", text(tuner, R.id.tvOctave));
        assertEquals("+0c", text(tuner, R.id.tvCents));
        assertFalse(tuner.findViewById(R.id.buttonA2).isEnabled());
        // 15 cents below C5 still reads C, in octave 5.
        show(tuner, 523.25 * Math.pow(2, -15 / 1200.0), true);
        assertEquals("C", text(tuner, R.id.tvNote));
        assertEquals("5", text(tuner, R.id.tvOctave));
        // 523.25 lies just under the 523.2511 that the cents test uses for C5. That puts the input
        // about 15.004 cents flat, which still displays as -15.
        assertEquals("-15c", text(tuner, R.id.tvCents));
        assertEquals("B", text(tuner, R.id.tvNoteFlat));
        assertEquals("C#", text(tuner, R.id.tvNoteSharp));
    }

    @Test
    public void autoSwitchStoresTheModeAndShowsThePlayButton() throws Exception {
        MainActivity tuner = start(null, false);
        CompoundButton auto = tuner.findViewById(R.id.autoTuner);
        auto.setChecked(false);
        // Each getBoolean default is the opposite of the expected value, so the check proves the
        // flag was written and not just left unset.
        assertFalse(tuner.prefs.preferences.getBoolean("auto_tuner_", true));
        assertEquals(View.VISIBLE, tuner.playButton.getVisibility());
        assertEquals("D3", checked(tuner));
        auto.setChecked(true);
        assertTrue(tuner.prefs.preferences.getBoolean("auto_tuner_", false));
        assertEquals(View.GONE, tuner.playButton.getVisibility());
        assertEquals("", checked(tuner));
    }

    @Test
    public void playButtonStartsAndStopsTheReferenceTone() throws Exception {
        MainActivity tuner = start(null, false);
        tuner.findViewById(R.id.buttonA2).performClick();
        tuner.playButton.performClick();
        assertTrue(tuner.mediaPlayer.isPlaying());
        assertTrue(tuner.mediaPlayer.isLooping());
        assertEquals(R.drawable.ic_pause, shadowOf(tuner.playButton.getDrawable()).getCreatedFromResId());
        tuner.playButton.performClick();
        assertEquals(null, tuner.mediaPlayer);
        assertEquals(R.drawable.ic_play, shadowOf(tuner.playButton.getDrawable()).getCreatedFromResId());
    }

    /** Refuses the microphone and presses the dialog's button. */
    private static void refuse(MainActivity tuner, int button) {
        assertNotNull(shadowOf(tuner).getLastRequestedPermission());
        // Clearing earlier intents means getNextStartedActivity returns only what the dialog
        // button starts.
        shadowOf(tuner).clearNextStartedActivities();
        // The result callback is called directly with a denial, as the system would after a
        // refusal.
        tuner.onRequestPermissionsResult(1111, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling runs work queued by the button click before the test checks what it did.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void refusedPermissionLeadsToTheSettingsPageAndIsCheckedOnReturn() throws Exception {
        MainActivity tuner = start(null, false);
        refuse(tuner, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(tuner).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + tuner.getPackageName(), settings.getDataString());
        // Granted on the settings page, then back to the tuner.
        TestDevice.plugIn(null, true);
        // Returning runs onRestart, onStart and onResume. The recording check in RecordingStarter
        // keeps these paths from opening two recorders.
        controller.pause().stop().restart().resume();
        assertTrue(tuner.getRecording());
        assertFalse(tuner.wentToSettings);
    }

    @Test
    public void refusedPermissionWithNoClosesTheTuner() throws Exception {
        MainActivity tuner = start(null, false);
        refuse(tuner, DialogInterface.BUTTON_NEGATIVE);
        // Choosing No shows a toast with the dialog's message text and closes the tuner.
        assertEquals(tuner.getString(R.string.permissions_dialog_message), ShadowToast.getTextOfLatestToast());
        assertTrue(tuner.isFinishing());
    }

    @Test
    public void centsOffsetIsMeasuredFromTheNearestSemitone() throws Exception {
        MainActivity tuner = start(null, false);
        assertEquals(0, tuner.getCentsOffset(0.0));
        assertEquals(0, tuner.getCentsOffset(440.0));
        // 2^0.3 is 360 cents above C4 at 261.63 Hz. The nearest semitone is E at 400 cents, so the
        // offset is -40.
        assertEquals(-40, tuner.getCentsOffset(261.6255653 * Math.pow(2, 0.3)));
        assertEquals(40, tuner.getCentsOffset(440.0 * Math.pow(2, 40 / 1200.0)));
        // Just below C wraps to the next octave's C.
        assertEquals(-10, tuner.getCentsOffset(523.2511306 * Math.pow(2, -10 / 1200.0)));
    }

    @Test
    public void nearestStringRulesInAutoMode() throws Exception {
        MainActivity tuner = start(null, false);
        // 100 Hz is nearest A2 (110 Hz), 165 cents flat.
        show(tuner, 100.0, true);
        // E2 at 82.41 Hz is about 335 cents below 100 Hz, so A2, 165 cents away, is the nearest
        // string.
        assertEquals("A2", checked(tuner));
        assertEquals("A", text(tuner, R.id.tvNote));
        assertEquals("-165c", text(tuner, R.id.tvCents));
        assertEquals(ContextCompat.getColor(tuner, R.color.colorVeryOutOfTune), needleColor(tuner));
        show(tuner, 329.63, true);
        assertEquals("E4", checked(tuner));
        assertEquals("4", text(tuner, R.id.tvOctave));
        assertEquals("D#", text(tuner, R.id.tvNoteFlat));
        assertEquals("F", text(tuner, R.id.tvNoteSharp));
        // 329.63 Hz is about a hundredth of a cent from E4, which gives the in-tune color and the
        // neighbours D# and F.
        assertEquals(ContextCompat.getColor(tuner, R.color.colorInTune), needleColor(tuner));
        // The needle turns 68 degrees at 50 cents: 25 cents sharp of A2 gives 34.
        show(tuner, 110.0 * Math.pow(2, 25.5 / 1200), true);
        // Advancing the looper 500 ms lets the needle finish turning before its rotation is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(34f, tuner.findViewById(R.id.imgNeedle).getRotation(), 0.01f);
        // A quiet buffer clears the highlight and drops the needle even when a pitch is held.
        show(tuner, 329.63, false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // -68 degrees is the turn for 50 cents flat, the mirror of the 68 degrees for 50 cents
        // sharp.
        assertEquals(-68f, tuner.findViewById(R.id.imgNeedle).getRotation(), 0.01f);
        assertEquals("", checked(tuner));
        // The display shows 0 Hz although currentFrequency is still 329.63, so a quiet buffer
        // overrides the held pitch.
        assertEquals("0 Hz", text(tuner, R.id.textViewFreq));
    }

    @Test
    public void leavingWaitsForTheMicrophoneReadInProgress() throws Exception {
        TestDevice.plugIn(null, true);
        // The activity is only built, not set up, so the fake audio source is installed before
        // onStart starts the recording thread.
        controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity tuner = controller.get();
        CountDownLatch reading = new CountDownLatch(1);
        CountDownLatch read = new CountDownLatch(1);
        boolean[] releasedWhileRead = {false};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // The recorder is captured before the sleep, so the check below sees this same
                // object even after the activity nulls its field.
                AudioRecord record = tuner.getAudioRecord();
                reading.countDown();
                try {
                    // The 300 ms pause keeps this read in progress while the test thread runs
                    // onStop.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // A released AudioRecord no longer reports STATE_INITIALIZED, and |= keeps a true
                // result from any earlier read.
                releasedWhileRead[0] |= record.getState() != AudioRecord.STATE_INITIALIZED;
                read.countDown();
                // The data array is left untouched, so each block is all zeros and PitchDetector's
                // energy of 0 fails the 4800 check.
                return size;
            }
        });
        controller.setup();
        assertTrue(reading.await(5, TimeUnit.SECONDS));
        // This runs on the test thread while the fake read sleeps. onStop must wait for that read
        // to leave the activity's monitor before it can release the recorder.
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(read.await(5, TimeUnit.SECONDS));
        assertFalse(releasedWhileRead[0]);
        // After the release, the activity's recorder field is null.
        assertEquals(null, tuner.getAudioRecord());
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void noteButtonsAreSizedInDp() throws Exception {
        MainActivity tuner = start(null, false);
        // 40 dp at 2.625 pixels a dp on the default small screen.
        assertEquals(105, tuner.noteButtons[0].getLayoutParams().width);
        assertEquals(105, tuner.noteButtons[5].getLayoutParams().height);
    }
}
