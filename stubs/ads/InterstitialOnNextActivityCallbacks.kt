// Stand-in for the ads SDK's "interstitial on next activity" hook; not the real SDK.
package ads

import android.app.Activity
import android.app.Application
import android.os.Bundle

// Runs the action on the next activity resumed other than the origin, then unregisters.
class InterstitialOnNextActivityCallbacks(
    private val origin: Activity, private val originName: String?, private val action: (Activity) -> Unit
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        if (activity.javaClass.simpleName == originName) return
        origin.application.unregisterActivityLifecycleCallbacks(this)
        action(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
