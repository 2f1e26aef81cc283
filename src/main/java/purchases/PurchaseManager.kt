/*
 * One billing wrapper, created on first access to the object and shared app-wide.
 */
package purchases

import billing.BillingClientWrapper

/**
 * Holds the app-wide billing client used for purchase checks.
 */
object PurchaseManager {
    val billingClient = BillingClientWrapper()
}
