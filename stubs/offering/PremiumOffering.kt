// Stand-in for the premium SDK's purchase offer; not the real SDK. Nothing can be bought: the app stays unpaid.
package offering

import android.app.Activity
import android.app.AlertDialog
import android.util.Log

object PremiumOffering {
    fun start(activity: Activity, source: String, theme: Int) {
        Log.i("PremiumOffering", "Offer opened from $source")
        AlertDialog.Builder(activity).setTitle("Premium").setMessage("Premium can't be bought in this build.")
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
