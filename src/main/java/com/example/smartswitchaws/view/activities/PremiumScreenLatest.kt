/*
 * Connects a new billing wrapper, with TaggedHolder kind 16, on each creation. It refreshes the
 * premium state on every resume, the first one included.
 */
package com.example.smartswitchaws.view.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.callbacks.refreshPremium
import app.wrapper.TaggedHolder
import billing.BillingClientWrapper
import com.example.smartswitchaws.R
import kotlinx.coroutines.launch

/**
 * The premium offer: lists the subscriptions the store offers.
 */
class PremiumScreenLatest : AppCompatActivity() {
    var billingClient: BillingClientWrapper? = null
    var connectionAttempts = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_screen_latest)
        billingClient = BillingClientWrapper()
        // Set just above, so the !! cannot fail.
        billingClient!!.connect(TaggedHolder(this, 16))
    }

    /** Back from a purchase, the premium state is checked again. */
    override fun onResume() {
        super.onResume()
        // Launched in lifecycleScope, so the refresh is cancelled if the screen is destroyed
        // first.
        lifecycleScope.launch { refreshPremium() }
    }
}
