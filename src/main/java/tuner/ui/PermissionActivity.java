/*
 * Base activity that handles the answer to a runtime permission request. A grant for request code
 * 1111 calls start on the stored handler. Otherwise a dialog offers either the app's settings page
 * or giving up. The two flags are set and read by that dialog's button listeners.
 */
package tuner.ui;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.megaj.guitartuner.RecordingStarter;
import com.megaj.guitartuner.R;

public class PermissionActivity extends AppCompatActivity {
    /**
     * Must be assigned before a grant arrives, because start is called on it without a null check.
     */
    public RecordingStarter permissionHandler;

    /**
     * Set to true by the settings listener just before it opens the settings page.
     */
    public boolean wentToSettings = false;

    /**
     * Read by the refusal listener to decide whether the activity closes.
     */
    public boolean finishOnDenial = false;

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked.
        if (requestCode == 1111 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.permissionHandler.start();
        } else if (permissions.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permissions_dialog_title));
            builder.setMessage(getString(R.string.permissions_dialog_message));
            builder.setPositiveButton(getString(R.string.permissions_dialog_go_settings), new PermissionSettingsListener(this));
            builder.setNegativeButton(getString(R.string.permissions_dialog_no), new PermissionDeniedListener(this));
            // Because the dialog can't be cancelled, the user must press one of its two buttons.
            builder.setCancelable(false);
            builder.show();
        }
    }
}
