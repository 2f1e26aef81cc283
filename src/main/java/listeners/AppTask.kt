/*
 * Passes each purchase query response on to a newly built CallbackHub(1); app and kind play no
 * part in the call.
 */
package listeners

import app.callbacks.CallbackHub
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.example.smartswitchaws.app.App

/**
 * Hands the purchases found at start-up to the purchase check.
 */
class AppTask(val app: App, val kind: Int) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        CallbackHub(1).onQueryPurchasesResponse(billingResult, purchases)
    }
}
