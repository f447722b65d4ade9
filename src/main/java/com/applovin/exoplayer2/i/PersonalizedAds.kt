package com.applovin.exoplayer2.i

import androidx.appcompat.app.AppCompatActivity

import monetization.MonetizationManager

// Opens the ad-consent choice, where the user allows or refuses personalised ads.
fun openPersonalizedAds(activity: AppCompatActivity) = MonetizationManager.getInstance().showConsentForm(activity)
