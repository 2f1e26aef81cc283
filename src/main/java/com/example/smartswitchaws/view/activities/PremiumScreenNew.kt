/*
 * Wires the close button to InterstitialHelper. Each tap creates one TaggedHolder of kind 0, and
 * its onAdClosed serves as both of the ad's end callbacks.
 */
package com.example.smartswitchaws.view.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ads.InterstitialHelper
import app.wrapper.TaggedHolder
import com.example.smartswitchaws.R

/**
 * The premium offer shown after onboarding; closing it goes on through an interstitial.
 */
class PremiumScreenNew : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_screen_new)
        requireViewById<View>(R.id.closeButton).setOnClickListener {
            // Shown or not, the ad ends by opening the next screen.
            val next = TaggedHolder(this, 0)
            InterstitialHelper.show(this, InterstitialHelper.adUnitId, true, next::onAdClosed, next::onAdClosed)
        }
    }
}
