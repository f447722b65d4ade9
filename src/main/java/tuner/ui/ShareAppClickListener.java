package tuner.ui;

import android.content.Intent;
import android.view.View;

import com.example.megaj.guitartuner.SettingsActivity;

import premium.PremiumManager;

/**
 * Shares a store link to this app as plain text.
 */
public final class ShareAppClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ShareAppClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // The link carries this package name and is tagged with a share referrer.
        intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + settingsActivity.getPackageName() + "&referrer=utm_source%3Dshare_my_app");
        intent.setType("text/plain");
        // A chooser lets the user pick the target app; no title is set.
        Intent createChooser = Intent.createChooser(intent, null);
        settingsActivity.startActivity(createChooser);
        // Recorded only after the chooser has been started.
        PremiumManager.Companion.getInstance().markExternalLaunch();
    }
}
