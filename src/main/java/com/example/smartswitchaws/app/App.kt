/*
 * Runs once per process before any activity, so AppState and Paper are ready for every screen.
 * Paper must be initialised before any book is used, such as the receiver's history. The companion
 * holds process-wide ad switches, which default to ads shown.
 */
package com.example.smartswitchaws.app

import android.app.Application
import app.callbacks.AppState
import app.wrapper.TaggedHolder
import com.android.billingclient.api.BillingClient
import io.paperdb.Paper
import purchases.PurchaseManager

/**
 * Sets up the shared state and storage, then checks the store for the user's subscriptions.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppState.appContext = this
        AppState.billingClient = BillingClient()
        Paper.init(this)
        // Kind 0 takes TaggedHolder's else branch: once connected, purchases go to AppTask.
        PurchaseManager.billingClient.connect(TaggedHolder(this, 0))
    }

    companion object {
        var isInterstitialEnabled = true
        var isFullScreenNativeEnabled = true
        var bannerAdEnabled = true
        var adsDisabled = false
    }
}
