/*
 * Builds the settings screen. Each row layout gets its own click listener, and the app-mode switch
 * is bound to the "app_mode_" preference. When x2_2.n() returns false, an interstitial is
 * requested as the screen opens. onResume refreshes the subscribe row, the support text and the
 * personalized-ads row every time the screen is shown. System back goes through
 * showInterstitialAndFinish, which registers InterstitialOnNextActivityCallbacks with the
 * application before finishing.
 */
package com.example.megaj.guitartuner

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout

import monetization.InterstitialShowAction
import monetization.MonetizationManager

import com.google.android.gms.internal.measurement.x2_2
import com.megaj.guitartuner.R

import logging.AppLogger

import ads.InterstitialOnNextActivityCallbacks

import tuner.ui.AppModeToggleListener
import tuner.ui.BackClickListener
import tuner.ui.CustomerSupportClickListener
import tuner.ui.PersonalizedAdsClickListener
import tuner.ui.PreferencesHolder
import tuner.ui.PrivacyPolicyClickListener
import tuner.ui.RateAppClickListener
import tuner.ui.RemoveAdsClickListener
import tuner.ui.ShareAppClickListener
import tuner.ui.TermsClickListener

class SettingsActivity : AppCompatActivity() {

    /**
     * Kept as fields because onResume changes their visibility and text after onCreate.
     */
    var subscribeLayout: ConstraintLayout? = null
    var customerSupportText: TextView? = null
    var personalizedAdsLayout: ConstraintLayout? = null

    companion object {
        /**
         * Passed as the second argument to BackClickListener.
         */
        const val initialState = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        findViewById<ImageView>(R.id.setting_back).apply {
            setOnClickListener(BackClickListener(this@SettingsActivity, initialState))
        }

        customerSupportText = findViewById(R.id.tv_customer_support)

        subscribeLayout = findViewById<ConstraintLayout>(R.id.clSubScribe)
        val rateAppLayout =findViewById<ConstraintLayout>(R.id.clRateApp)
        val shareAppLayout = findViewById<ConstraintLayout>(R.id.clShareApp)
        val privacyLayout = findViewById<ConstraintLayout>(R.id.clPrivacy)
        val termsLayout = findViewById<ConstraintLayout>(R.id.clTerms)
        val customerSupport = findViewById<ConstraintLayout>(R.id.clCustomerSupport)
        personalizedAdsLayout = findViewById<ConstraintLayout>(R.id.clPersonalisedAds)

        subscribeLayout!!.setOnClickListener(RemoveAdsClickListener(this))
        rateAppLayout.setOnClickListener(RateAppClickListener(this))
        shareAppLayout.setOnClickListener(ShareAppClickListener(this))
        privacyLayout.setOnClickListener(PrivacyPolicyClickListener(this))
        termsLayout.setOnClickListener(TermsClickListener(this))
        customerSupport.setOnClickListener(CustomerSupportClickListener(this))
        personalizedAdsLayout!!.setOnClickListener(PersonalizedAdsClickListener(this))

        val prefs = PreferencesHolder(this)
        val appMode = findViewById<SwitchCompat>(R.id.switch1)

        // The listener is attached before isChecked is set. So if the stored value differs from
        // the switch's current state, restoring it runs AppModeToggleListener.
        appMode.setOnCheckedChangeListener(AppModeToggleListener(this, prefs))
        appMode.isChecked = prefs.preferences.getBoolean("app_mode_", false)

        AppLogger.debug("InterstitialAd: showInterstitialAd(): Activity=%s", this::class.java.simpleName)
        // Skipped while x2_2.n() returns true; onResume uses the same check to hide the subscribe
        // row.
        if (!x2_2.n()) {
            MonetizationManager.getInstance().showInterstitialAd(this, null, false, true)
        }

        // System back always finishes this activity, after registering the lifecycle callbacks
        // when x2_2.n() is false.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showInterstitialAndFinish()
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // Rechecked on every resume rather than once in onCreate, so these rows follow the current
        // state of x2_2.n() and the monetization manager.
        subscribeLayout?.visibility = if (x2_2.n()) View.GONE else View.VISIBLE
        customerSupportText?.text = if (x2_2.n()) getString(R.string.ph_feature_4) else getString(R.string.customer_support)
        personalizedAdsLayout?.apply {
            visibility = if (MonetizationManager.current().hasPersonalizedAdsOption()) View.VISIBLE else View.GONE
        }
    }

    fun showInterstitialAndFinish() {

        AppLogger.debug("InterstitialAd: showInterstitialAdOnNextActivity(): Activity=%s", this::class.java.simpleName)
        if (!x2_2.n()) {
            val manager = MonetizationManager.getInstance()
            val interstitialAd = InterstitialShowAction(manager)
            // Registered on the application rather than the activity, so the callbacks remain
            // after finish(). They receive this activity's simple class name and the show action.
            application.registerActivityLifecycleCallbacks(InterstitialOnNextActivityCallbacks(this, this::class.simpleName, interstitialAd))
        }

        finish()
    }


}
