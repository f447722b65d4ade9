// Stand-in for the premium SDK's remote configuration: local defaults only; not the real SDK. No network.
package config

import appconfig.ConfigKeys
import rating.RateHelper

class Configuration(packageName: String) {
    // Placeholder addresses (example.com): the app's own ones belong here.
    val values = mutableMapOf(
        RATE_DIALOG_ENABLED to "true",
        RATE_MODE to RateHelper.RateMode.VALIDATE_INTENT.name,
        ConfigKeys.LINK to "https://play.google.com/store/apps/details?id=$packageName",
        ConfigKeys.PRIVACY_POLICY to "https://example.com/privacy-policy",
        ConfigKeys.TERMS to "https://example.com/terms",
        ConfigKeys.SUPPORT_EMAIL to "support@example.com"
    )

    operator fun get(key: String) = values.getValue(key)
    fun getBoolean(key: String) = get(key).toBoolean()
    fun getRateMode(key: String) = RateHelper.RateMode.valueOf(get(key))

    companion object {
        const val RATE_DIALOG_ENABLED = "rate_dialog_enabled"
        const val RATE_MODE = "rate_mode"
    }
}
