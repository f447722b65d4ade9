/*
 * Runs the main tuner screen. On every start it checks the microphone permission and either asks
 * for it or starts recording through a RecordingStarter. On stop it shuts down the AudioRecord and
 * any MediaPlayer. Several arrays indexed by string number (0 is E4, the highest, and 5 is E2, the
 * lowest) link the note buttons, tone resources, frequencies, names, octaves and play-button
 * positions, so they must keep the same order. Note-button clicks change selectedString and
 * targetFrequency, while highlightNearestNote and getCentsOffset turn a measured frequency into a
 * checked button or a cents offset.
 */
package com.example.megaj.guitartuner

import android.Manifest
import android.media.AudioRecord
import android.media.MediaPlayer
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.ToggleButton

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat

import com.google.android.gms.internal.measurement.x2_2
import com.google.android.material.switchmaterial.SwitchMaterial
import com.megaj.guitartuner.R

import config.Configuration
import config.ValueSource

import monetization.MonetizationManager
import monetization.RateDialogCallback

import offering.PremiumOffering

import rating.RateHelper

import util.PermissionUtils

import tuner.ui.AutoTunerToggleListener
import tuner.ui.PermissionActivity
import tuner.ui.PlayToneClickListener
import tuner.ui.PreferencesHolder

import kotlin.math.floor
import kotlin.math.ln

/**
 * Sets and reads PermissionActivity's permissionHandler, finishOnDenial and wentToSettings fields.
 */
class MainActivity : PermissionActivity() {

    @JvmField
    var prefs: PreferencesHolder? = null
    @JvmField
    var mediaPlayer: MediaPlayer? = null
    var autoTunerSwitch: SwitchMaterial? = null
    @JvmField
    var playButton: ImageButton? = null
    /**
     * onCreate assigns this in the same order as stringFrequencies, so reading it before onCreate
     * throws.
     */
    lateinit var noteButtons: Array<ToggleButton>
    @JvmField
    var currentFrequency = 329.63
    /**
     * C4 in Hz; toOctaves measures from here, so this frequency maps to exactly 4.0.
     */
    val referenceFrequency = 261.6255653

    /**
     * Tone resources in string order, highest string first, matching stringFrequencies index for
     * index.
     */
    @JvmField
    val noteSoundIds = intArrayOf(
        R.raw.string_e4,
        R.raw.string_b3,
        R.raw.string_g3,
        R.raw.string_d3,
        R.raw.string_a2,
        R.raw.string_e2
    )


    //Object used to make buffered readings from selected microphone
    var audioRecord: AudioRecord? = null
    /**
     * Volatile because onStop clears it on the main thread, and a loop on another thread must see
     * the change.
     */
    @Volatile
    var recording = false

    //Variable indicates which note we are tuning or what is the frequency that according to
    //harmonics series
    //must be received from recorder
    @JvmField
    var targetFrequency = 146.83

    //Index of chooseNoteButton that was last used
    @JvmField
    var selectedString = 3

    //Array of string frequencies
    @JvmField
    val stringFrequencies = doubleArrayOf(
        329.63,
        246.94,
        196.0,
        146.83,
        110.0,
        82.41
    )
    /**
     * Each array is indexed by the sizeIndex that onCreate works out from screen height, so each
     * needs four entries: button sizes in dp, text sizes in sp.
     */
    companion object {
        // UI size arrays
        val buttonSizes = intArrayOf(40, 32, 48, 62)
        val textSizes = intArrayOf(12, 12, 12, 14)
        val noteTextSizes = intArrayOf(28, 32, 36, 42)

    }

    @JvmField
    val noteNames = arrayOf("E", "B", "G", "D", "A", "E")
    @JvmField
    val stringOctaves = intArrayOf(4, 3, 3, 3, 2, 2)
    /**
     * Horizontal bias that places playButton under each note button, in string order.
     */
    val noteBiases = floatArrayOf(0.695f, 0.62f, 0.535f, 0.45f, 0.36f, 0.273f)

    /**
     * When RECORD_AUDIO is already held, no request is shown and the recording starts
     * directly. Otherwise request code 1111 is used.
     */
    fun checkMicPermission() {
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        val recordingStarter = RecordingStarter(this)
        // The same starter object is stored as permissionHandler and is also started directly
        // below when the permission is already held.
        permissionHandler = recordingStarter
        finishOnDenial = true
        var shouldRequest = true
        val permission = permissions[0] //just use microphone permission
        if (PermissionUtils.hasPermission(this, permission)) {
            shouldRequest = false
        }
        if (shouldRequest) {
            ActivityCompat.requestPermissions(this, arrayOf(permission), 1111)
        } else {
            recordingStarter.start()
        }
    }

    /**
     * Acts only outside chromatic mode and when auto mode is on. Ties go to the lower index
     * because the comparison is strict. A result of 0.0 unchecks every button, and 100 Hz selects
     * index 4 (110.0).
     */
    fun highlightNearestNote(chromaticMode: Boolean, autoTuner: Boolean, result: Double) {
        if (!chromaticMode) {
            if (autoTuner) {
                // Holds the nearest index found so far, starting at E4; -1 means no frequency was
                // measured.
                var string = 0
                if (result != 0.0) {
                    var shortestDistance = Math.abs(result - stringFrequencies[string])
                    for (a in 1 until stringFrequencies.size) {
                        // For 90 Hz, index 4 (110.0) is 20 Hz away and index 5 (82.41) is 7.59 Hz
                        // away, so index 5 is chosen.
                        if (Math.abs(stringFrequencies[a] - result) < shortestDistance) {
                            shortestDistance = Math.abs(stringFrequencies[a] - result)
                            string = a
                        }
                    }
                } else {
                    string = -1
                }
                for (button in noteButtons) {
                    // Matches by view id, so only the nearest button ends up checked and every
                    // other one is cleared.
                    button.isChecked = string > -1 && button.id == noteButtons[string].id
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = ""

        // Fixes the screen in portrait and keeps it on while the tuner runs.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Replaces the default back action: either the rate dialog or the ad manager handles it,
        // and the activity finishes only when the ad manager returns true.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val activity = this@MainActivity
                val manager = MonetizationManager.getInstance()
                val rateHelper = manager.rateHelper
                val configuration = rateHelper.configuration
                // The dialog is shown only if it is enabled. VALIDATE_INTENT needs the stored
                // "rate_intent" value to equal "positive", ALL always shows it and NONE never
                // does.
                val showRateDialog = if (configuration.getBoolean(Configuration.RATE_DIALOG_ENABLED)) {
                    when (configuration.getRateMode(Configuration.RATE_MODE)) {
                        RateHelper.RateMode.VALIDATE_INTENT ->
                            ValueSource.Defaults.getString(rateHelper.preferences, "rate_intent", "") == "positive"
                        RateHelper.RateMode.ALL -> true
                        RateHelper.RateMode.NONE -> false
                    }
                } else {
                    false
                }
                var shouldFinish = false
                if (showRateDialog) {
                    // No finish here; when the dialog is shown, shouldFinish stays false.
                    RateHelper.showRateDialog(activity, RateDialogCallback(activity, manager))
                } else {
                    shouldFinish = manager.adManager.onBackPressed(activity)
                }

                if (shouldFinish) {
                    activity.finish()
                }
            }
        })

        prefs = PreferencesHolder(this)

        // Order must match stringFrequencies, noteBiases and noteSoundIds.
        noteButtons = arrayOf(
            findViewById(R.id.buttonE4),
            findViewById(R.id.buttonB3),
            findViewById(R.id.buttonG3),
            findViewById(R.id.buttonD3),
            findViewById(R.id.buttonA2),
            findViewById(R.id.buttonE2)
        )

        autoTunerSwitch = findViewById(R.id.autoTuner)
        autoTunerSwitch!!.apply {
            // The state is restored from "auto_tuner_" (default true) before the listener is
            // attached, so restoring it does not run AutoTunerToggleListener.
            this.isChecked = prefs!!.preferences.getBoolean("auto_tuner_", true)
            setOnCheckedChangeListener(AutoTunerToggleListener(this@MainActivity))
        }

        playButton = findViewById(R.id.playTune)
        playButton!!.setOnClickListener(PlayToneClickListener(this))

        // Uses the system screen height in dp. For example, 640 dp gives sizeIndex 2: 48 dp
        // buttons with 12 sp text and 36 sp note text.
        val systemConfiguration = Resources.getSystem().configuration
        val dpHeight = systemConfiguration.screenHeightDp
        val sizeIndex = when {
            dpHeight <= 520 -> 0
            dpHeight > 520 && dpHeight <= 620 -> 1
            dpHeight > 620 && dpHeight <= 720 -> 2
            else -> 3
        }

        noteButtons.forEach { button ->
            button.layoutParams.width = (resources.displayMetrics.density * buttonSizes[sizeIndex]).toInt()
            button.layoutParams.height = (resources.displayMetrics.density * buttonSizes[sizeIndex]).toInt()
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[sizeIndex].toFloat())
        }
        findViewById<TextView>(R.id.tvNote).setTextSize(TypedValue.COMPLEX_UNIT_SP, noteTextSizes[sizeIndex].toFloat())

    }

    /**
     * Handles a note-button click. If the view matches none of noteButtons, every button is
     * unchecked and selectedString keeps its last value.
     */
    fun onNoteButtonClick(view: View) {
        // Stops the tone without releasing it; mediaPlayer stays set, so stopPlayback can release
        // it later.
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            playButton!!.setImageResource(R.drawable.ic_play)
        }

        noteButtons.forEachIndexed { index, button ->
            if (view.id == button.id) {
                selectedString = index
                button.isChecked = true
            } else button.isChecked = false
        }
        val layoutParams = playButton!!.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.horizontalBias = noteBiases[selectedString]
        playButton!!.layoutParams = layoutParams
        // If the switch was on, this runs the AutoTunerToggleListener attached in onCreate.
        autoTunerSwitch!!.isChecked = false

        targetFrequency = stringFrequencies[selectedString]
        if (selectedString == 0) {
            x2_2.o(this)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        // The go_pro item is hidden while x2_2.n() returns true. onResume calls
        // invalidateOptionsMenu, so this is checked again each time the screen returns.
        menu!!.findItem(R.id.go_pro).isVisible = !x2_2.n()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item == null) return false
        if (item.itemId == R.id.settings) {
            startActivity(Intent(this, SettingsActivity::class.java))
        } else if (item.itemId == R.id.go_pro) {
            MonetizationManager.getInstance()
            PremiumOffering.start(this, "crown-main-toolbar", -1)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // When wentToSettings is set, the permission is checked again on return and the flag is
        // then cleared.
        if (wentToSettings) {
            //Checking mic permission will change notification state if necessary
            checkMicPermission()
            wentToSettings = false
        }
        // When "app_mode_" is true, the auto switch is hidden. The play button and a checked note
        // button show only when both "auto_tuner_" and "app_mode_" are false.
        autoTunerSwitch!!.visibility = if (prefs!!.preferences.getBoolean("app_mode_", false)) View.GONE else View.VISIBLE
        playButton!!.visibility = if (!prefs!!.preferences.getBoolean("auto_tuner_", true) && !prefs!!.preferences.getBoolean("app_mode_", false)) View.VISIBLE else View.GONE
        if (!prefs!!.preferences.getBoolean("auto_tuner_", true) && !prefs!!.preferences.getBoolean("app_mode_", false)) {
            noteButtons[selectedString].isChecked = true
        }
        invalidateOptionsMenu()
    }

    override fun onStart() {
        super.onStart()
        // The check runs on every start, so recording begins again after onStop has released the
        // recorder.
        checkMicPermission()
    }

    override fun onStop() {
        if (audioRecord != null) {
            // Clearing recording is what ends the sampling loop that reads from audioRecord. After
            // the read in progress, the recorder is stopped, released and set to null.
            recording = false
            // The lock is this activity, so it only waits for code that also synchronizes on the
            // activity instance.
            synchronized(this) {
                audioRecord!!.stop()
                audioRecord!!.release()
                audioRecord = null
            }
        }
        // stopPlayback uses playButton, which onCreate has already set by the time onStop runs.
        stopPlayback()
        super.onStop()
    }

    // Offset in cents from the nearest semitone
    fun getCentsOffset(frequency: Double): Int {
        if (frequency == 0.0) return 0
        val distance = toOctaves(frequency)
        val difference = distance - floor(distance)
        var differenceCents = difference * 1200
        if (differenceCents >= 1150) {
            differenceCents -= 1200.0
        } else {
            var cents = 50.0
            for (a in 1..11) {
                if (differenceCents >= cents && differenceCents < cents + 100) {
                    differenceCents -= (cents + 50)
                    break
                }
                cents += 100.0
            }
        }
        return Math.round(differenceCents).toInt()
    }

    /**
     * Returns octaves above referenceFrequency (C4) plus 4. For example, 523.25 Hz gives 5.0.
     */
    fun toOctaves(frequency: Double): Double {
        val c4 = referenceFrequency
        return (ln(frequency) - ln(c4)) / ln(2.0) + 4
    }

    /**
     * A player that is not playing is released without being stopped. The play icon is reset in
     * every case, so playButton must already be set.
     */
    fun stopPlayback() {
        // mediaPlayer is cleared inside apply, so later calls see null and skip the player.
        mediaPlayer?.apply {
            if (isPlaying) {
                stop()
            }
            release()
            mediaPlayer = null
        }
        playButton!!.setImageResource(R.drawable.ic_play)
    }

}
