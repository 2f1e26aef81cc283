// Stands in for Play Billing's SkuDetailsResponseListener, under the name the app's code uses.
package F1

import com.android.billingclient.api.BillingResult

interface r_2 {
    fun d(billingResult: BillingResult, items: ArrayList<*>)
}
