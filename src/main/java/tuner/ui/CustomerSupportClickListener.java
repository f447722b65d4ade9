/*
 * On click, reads the support address from PremiumManager's configuration, opens an ACTION_SENDTO
 * intent with a mailto URI for it, and then reports an external launch to PremiumManager.
 */
package tuner.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import appconfig.ConfigKeys;

import com.example.megaj.guitartuner.SettingsActivity;

import premium.PremiumManager;

/**
 * Starts an email to the support address configured under ConfigKeys.SUPPORT_EMAIL.
 */
public final class CustomerSupportClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public CustomerSupportClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        String email = PremiumManager.Companion.getInstance().configuration.get(ConfigKeys.SUPPORT_EMAIL);
        this.activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
        // Reached only if startActivity returns; when no mail app is present it throws
        // ActivityNotFoundException first.
        PremiumManager.Companion.getInstance().markExternalLaunch();
    }
}
