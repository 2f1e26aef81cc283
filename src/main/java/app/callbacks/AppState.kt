/*
 * All fields but premiumManager stay null until App.onCreate fills them; premiumManager is created
 * when the object is first used.
 */
package app.callbacks

import android.content.Context
import com.android.billingclient.api.BillingClient
import premium.PremiumManager

/**
 * App-wide state, set up by App when the process starts.
 */
object AppState {
    var appContext: Context? = null
    var billingClient: BillingClient? = null
    var billingItems: ArrayList<*>? = null
    val premiumManager = PremiumManager()
}
