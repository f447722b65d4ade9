/*
 * Each change of the switch is stored under app_mode_ with apply, which updates memory at once and
 * writes to disk later. The chromatic-mode test sets this same key before it starts the tuner.
 */
package tuner.ui;

import android.widget.CompoundButton;

import com.example.megaj.guitartuner.SettingsActivity;

/**
 * Stores the app-mode switch as app_mode_, which the tuner reads on resume.
 */
public final class AppModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final PreferencesHolder prefs;

    public AppModeToggleListener(SettingsActivity settingsActivity, PreferencesHolder prefs) {
        this.activity = settingsActivity;
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.prefs.preferences.edit().putBoolean("app_mode_", isChecked).apply();
    }
}
