// Stand-in for the premium SDK's offer launcher under its other name; not the real SDK.
package offers

import android.app.Activity
import offering.PremiumOffering

class OfferLauncher private constructor() {
    companion object {
        fun show(activity: Activity, source: String, theme: Int) = PremiumOffering.start(activity, source, theme)
    }
}
