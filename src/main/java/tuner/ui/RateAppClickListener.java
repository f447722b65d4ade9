/*
 * When the settings screen's entry is tapped, opens the link stored under the LINK key of the
 * premium manager's configuration, leaving the way it is opened to ExternalLinks.
 */
package tuner.ui;

import android.view.View;

import appconfig.ConfigKeys;

import com.example.megaj.guitartuner.SettingsActivity;

import navigation.ExternalLinks;

import premium.PremiumManager;

public final class RateAppClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public RateAppClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        ExternalLinks.open(activity, PremiumManager.Companion.getInstance().configuration.get(ConfigKeys.LINK));
    }
}
