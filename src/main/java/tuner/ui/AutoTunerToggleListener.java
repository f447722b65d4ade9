/*
 * Reacts to the auto-tuner toggle. It calls the activity's stopPlayback, saves the new state under
 * auto_tuner_, hides the play button while auto mode is on, and unchecks every note button.
 */
package tuner.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.example.megaj.guitartuner.MainActivity;

public final class AutoTunerToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public AutoTunerToggleListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.stopPlayback();
        activity.prefs.preferences.edit().putBoolean("auto_tuner_", isChecked).apply();
        activity.playButton.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        for (ToggleButton toggleButton : activity.noteButtons) {
            toggleButton.setChecked(false);
        }
        // With auto mode off, the button of the currently selected string is checked again, so
        // manual mode shows a selection.
        if (!isChecked) {
            activity.noteButtons[activity.selectedString].setChecked(true);
        }
    }
}
