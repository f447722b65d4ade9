// Stand-in for the premium SDK's entry point under its other name; not the real SDK.
package premium

import monetization.MonetizationManager

class PremiumManager private constructor() {
    companion object {
        fun getInstance() = MonetizationManager.getInstance()
    }
}
