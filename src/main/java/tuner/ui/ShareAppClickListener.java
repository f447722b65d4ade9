/*
 * Shares a store link to this app as plain text through the system chooser, then records an
 * external launch with the premium manager.
 */
package tuner.ui;

import android.content.Intent;
import android.view.View;

import com.example.megaj.guitartuner.SettingsActivity;

import premium.PremiumManager;

public final class ShareAppClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ShareAppClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The link is built from the running package name plus a referrer parameter whose value is
        // URL-encoded, with %3D standing for an equals sign.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "&referrer=utm_source%3Dshare_my_app");
        intent.setType("text/plain");
        // A null chooser title lets the system use its default heading.
        activity.startActivity(Intent.createChooser(intent, null));
        PremiumManager.Companion.getInstance().markExternalLaunch();
    }
}
