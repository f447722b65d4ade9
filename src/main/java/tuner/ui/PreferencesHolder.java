/*
 * Wraps the app's default shared preferences, fetched once at construction, so that callers reach
 * the tuner settings through one field.
 */
package tuner.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public final class PreferencesHolder {
    public final SharedPreferences preferences;

    public PreferencesHolder(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
