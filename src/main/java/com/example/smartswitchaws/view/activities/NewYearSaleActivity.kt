/*
 * Each creation makes a new billing wrapper and connects it, with TaggedHolder kind 15 as the
 * callback that receives the connection result.
 */
package com.example.smartswitchaws.view.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.wrapper.TaggedHolder
import billing.BillingClientWrapper
import com.example.smartswitchaws.R

/**
 * The sale offer: lists the subscriptions the store offers.
 */
class NewYearSaleActivity : AppCompatActivity() {
    var billingClient: BillingClientWrapper? = null
    var connectionAttempts = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_year_sale)
        billingClient = BillingClientWrapper()
        // The !! cannot fail, since the field was set on the line before.
        billingClient!!.connect(TaggedHolder(this, 15))
    }
}
