/*
 * When d is handed a result, shows the items on the premium screen only if responseCode is 0, the
 * billing library's OK code; any other code does nothing.
 */
package listeners

import F1.r_2
import com.android.billingclient.api.BillingResult
import com.example.smartswitchaws.view.activities.PremiumScreenLatest

/**
 * Lists the products the store returned on the premium screen.
 */
class PremiumProductsListener(private val activity: PremiumScreenLatest) : r_2 {
    override fun d(billingResult: BillingResult, items: ArrayList<*>) {
        if (billingResult.responseCode == 0) activity.showProducts(items)
    }
}
