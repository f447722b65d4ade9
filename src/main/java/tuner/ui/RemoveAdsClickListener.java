/*
 * Shows the ad-removal offer from the settings screen. It tags the offer with the source name
 * settings-remove-ads and passes -1 as the third argument.
 */
package tuner.ui;

import android.view.View;

import com.example.megaj.guitartuner.SettingsActivity;

import offers.OfferLauncher;

import premium.PremiumManager;

public final class RemoveAdsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public RemoveAdsClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        PremiumManager.Companion.getInstance();
        OfferLauncher.Companion.show(this.activity, "settings-remove-ads", -1);
    }
}
