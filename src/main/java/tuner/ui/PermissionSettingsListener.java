/*
 * Handles the dialog's settings button by opening the system details screen for this app, where
 * the user can grant the permission.
 */
package tuner.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import logging.AppLogger;

import premium.PremiumManager;

public final class PermissionSettingsListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public PermissionSettingsListener(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is set before the launch, so it is true even if opening the settings screen
        // throws.
        activity.wentToSettings = true;
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A URI with the package: scheme selects this app's own details page.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            // The launch is recorded with the premium manager only if startActivity returned
            // without throwing.
            PremiumManager.Companion.getInstance().markExternalLaunch();
        } catch (Throwable throwable) {
            // Any failure is logged instead of escaping the click.
            AppLogger.error(throwable);
        }
    }
}
