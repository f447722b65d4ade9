package tuner.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.megaj.guitartuner.R;

/**
 * Dialog button for declining to open settings.
 */
public final class PermissionDeniedListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public PermissionDeniedListener(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionActivity permissionActivity = this.activity;
        // Shows the explanation as a short toast (duration 0).
        Toast.makeText(permissionActivity, permissionActivity.getString(R.string.permissions_dialog_message), 0).show();
        // The activity closes only when finishOnDenial is set.
        if (permissionActivity.finishOnDenial) {
            permissionActivity.finish();
        }
    }
}
