// Stands in for the app's billing wrapper's BillingResult: the outcome of connecting to the store.
package billing

class BillingOutcome(val responseCode: Int)
