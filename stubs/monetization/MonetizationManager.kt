// Stand-in for the premium SDK's entry point (configuration, rating, ads, consent); not the real SDK. No ads, no network.
package monetization

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.util.Log
import com.google.android.gms.internal.measurement.x2_2
import config.Configuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rating.RateHelper

class MonetizationManager private constructor(application: Application) {
    @JvmField val configuration = Configuration(application.packageName)
    val preferences: SharedPreferences = application.getSharedPreferences("premium_helper", Context.MODE_PRIVATE)
    val rateHelper = RateHelper(configuration, preferences)
    val adManager = AdManager
    // Completes once the stored values are loaded off the main thread; the splash waits for it.
    val initialized = CompletableDeferred<Unit>()
    // Set when the user is sent to another app; there are no app-open ads here to skip.
    var externalLaunch = false

    init {
        CoroutineScope(Dispatchers.IO).launch { preferences.all; initialized.complete(Unit) }
    }

    fun markExternalLaunch() { externalLaunch = true }

    // The callback and options have nothing to act on without real ads.
    fun showInterstitialAd(activity: Activity, callback: Any?, vararg options: Boolean) = adManager.showInterstitialAd(activity)

    // Premium users see no ads, so only the others have a choice about personalised ads.
    fun hasPersonalizedAdsOption() = !x2_2.n()

    // The consent form: the user's choice is stored as personalized_ads.
    fun showConsentForm(activity: Activity) {
        fun choice(allow: Boolean) = DialogInterface.OnClickListener { _, _ -> preferences.edit().putBoolean("personalized_ads", allow).apply() }
        AlertDialog.Builder(activity).setTitle("Personalised ads").setMessage("Allow ads based on your interests?")
            .setPositiveButton("Allow", choice(true)).setNegativeButton("Don't allow", choice(false)).show()
    }

    companion object {
        private var instance: MonetizationManager? = null

        fun initialize(application: Application) { instance = MonetizationManager(application) }
        fun getInstance() = checkNotNull(instance) { "MonetizationManager.initialize() was not called" }
        fun current() = getInstance()
    }
}

// There are no ads in this build: a request is only logged.
object AdManager {
    fun showInterstitialAd(activity: Activity) { Log.i("AdManager", "Interstitial requested on ${activity.javaClass.simpleName}") }

    // No exit ad to show, so back always lets the activity finish.
    fun onBackPressed(activity: Activity) = true
}

// Ends the back press that opened the rate dialog: the ad manager decides whether the activity finishes.
class RateDialogCallback(private val activity: Activity, private val manager: MonetizationManager) {
    fun onRateFlowEnded() { if (manager.adManager.onBackPressed(activity)) activity.finish() }
}

// Requests an interstitial on the activity it is run for.
class InterstitialShowAction(private val manager: MonetizationManager) : (Activity) -> Unit {
    override fun invoke(activity: Activity) = manager.showInterstitialAd(activity, null, false, true)
}
