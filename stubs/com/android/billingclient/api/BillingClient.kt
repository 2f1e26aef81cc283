// Stands in for Play Billing's BillingClient. No store is reached: the account holds only the
// purchases a caller adds to [BillingClient.purchases], so by default the user has paid for nothing.
package com.android.billingclient.api

class BillingClient {
    /** Marks the purchase with the params' token acknowledged; an unknown token answers ITEM_NOT_OWNED (8). */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        // Only flips the in-memory flag; Play Billing sends the acknowledgement to Google Play.
        val purchase = purchases.find { it.purchaseToken == params.purchaseToken }
        purchase?.isAcknowledged = true
        listener.onAcknowledgePurchaseResponse(BillingResult(if (purchase != null) 0 else 8))
    }

    companion object {
        /** The purchases the account holds, shared by every client; empty unless a test adds one. */
        val purchases = ArrayList<Purchase>()
    }
}
