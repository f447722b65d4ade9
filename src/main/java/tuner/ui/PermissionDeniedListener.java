/*
 * Handles the dialog's refusal button. It repeats the permission explanation as a toast and, when
 * the activity's finishOnDenial flag is set, closes that activity.
 */
package tuner.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.megaj.guitartuner.R;

public final class PermissionDeniedListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public PermissionDeniedListener(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Shows the explanation as a short toast.
        Toast.makeText(activity, activity.getString(R.string.permissions_dialog_message), Toast.LENGTH_SHORT).show();
        // When the flag is false, the activity stays open without the permission.
        if (activity.finishOnDenial) {
            activity.finish();
        }
    }
}
