/*
 * Installed as the acknowledgement listener. Response code 0, the billing library's OK, saves the
 * token; any other code leaves premium unchanged.
 */
package acknowledge

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import premium.PremiumManager

/**
 * Once the store accepts the acknowledgement, the purchase's token is saved and premium turns on.
 */
class PurchaseTokenCallback(private val purchaseToken: String) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == 0) PremiumManager.savePurchaseToken(purchaseToken)
    }
}
