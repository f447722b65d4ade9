package tuner.ui;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.example.megaj.guitartuner.MainActivity;

/**
 * Switches between auto and manual tuning and resets the string buttons.
 */
public final class AutoTunerToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public AutoTunerToggleListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MainActivity mainActivity = this.activity;
        // Playback stops first, because auto mode hides the play button.
        mainActivity.stopPlayback();
        mainActivity.prefs.preferences.edit().putBoolean("auto_tuner_", isChecked).apply();
        // 8 hides the button and 0 shows it.
        mainActivity.playButton.setVisibility(isChecked ? 8 : 0);
        ToggleButton[] toggleButtonArr = mainActivity.noteButtons;
        int length = toggleButtonArr.length;
        for (int index = 0; index < length; index++) {
            toggleButtonArr[index].setChecked(false);
        }
        // Manual mode re-checks the selected string, so selectedString must be a valid index.
        if (!isChecked) {
            mainActivity.noteButtons[mainActivity.selectedString].setChecked(true);
        }
    }
}
