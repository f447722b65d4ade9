/*
 * The link is looked up in PremiumManager's configuration on every click, so a changed value is
 * used on the next click. It is passed with the activity to ExternalLinks.open.
 */
package tuner.ui;

import android.view.View;

import appconfig.ConfigKeys;

import com.example.megaj.guitartuner.SettingsActivity;

import navigation.ExternalLinks;

import premium.PremiumManager;

/**
 * Opens the privacy policy link configured under ConfigKeys.PRIVACY_POLICY.
 */
public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public PrivacyPolicyClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        ExternalLinks.open(this.activity, PremiumManager.Companion.getInstance().configuration.get(ConfigKeys.PRIVACY_POLICY));
    }
}
