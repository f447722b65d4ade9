// Stand-in for the premium SDK's rate dialog; not the real SDK.
package rating

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import config.Configuration
import monetization.MonetizationManager
import monetization.RateDialogCallback

class RateHelper(val configuration: Configuration, val preferences: SharedPreferences) {
    enum class RateMode { VALIDATE_INTENT, ALL, NONE }

    companion object {
        // The answer is stored as rate_intent; the callback runs when the dialog goes away.
        fun showRateDialog(activity: Activity, callback: RateDialogCallback) {
            val preferences = MonetizationManager.getInstance().rateHelper.preferences
            fun answer(intent: String) = DialogInterface.OnClickListener { _, _ -> preferences.edit().putString("rate_intent", intent).apply() }
            AlertDialog.Builder(activity).setMessage("Do you like this tuner?")
                .setPositiveButton("Yes", answer("positive")).setNegativeButton("No", answer("negative"))
                .setOnDismissListener { callback.onRateFlowEnded() }.show()
        }
    }
}
