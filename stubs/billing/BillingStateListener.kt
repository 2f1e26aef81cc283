// Stands in for the app's billing wrapper's BillingClientStateListener.
package billing

interface BillingStateListener {
    fun onBillingResult(billingResult: BillingOutcome)

    /** Called when the connection to the store is lost. */
    fun retryBillingConnection()
}
