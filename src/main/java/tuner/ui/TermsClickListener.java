/*
 * Works the same way as the privacy policy listener but with the ConfigKeys.TERMS key: the link is
 * read on each click and handed with the activity to ExternalLinks.open.
 */
package tuner.ui;

import android.view.View;

import appconfig.ConfigKeys;

import com.example.megaj.guitartuner.SettingsActivity;

import navigation.ExternalLinks;

import premium.PremiumManager;

/**
 * Opens the terms link configured under ConfigKeys.TERMS.
 */
public final class TermsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public TermsClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        ExternalLinks.open(this.activity, PremiumManager.Companion.getInstance().configuration.get(ConfigKeys.TERMS));
    }
}
