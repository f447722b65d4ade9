// Stand-in for the premium SDK's stored-value reader; not the real SDK.
package config

import android.content.SharedPreferences

object ValueSource {
    object Defaults {
        fun getString(source: SharedPreferences, key: String, default: String) = source.getString(key, default) ?: default
    }
}
