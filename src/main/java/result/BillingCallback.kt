/*
 * A single callback that receives an untyped result when the billing activity ends.
 */
package result

/**
 * Told the outcome of a billing screen's activity.
 */
interface BillingCallback {
    fun onResult(result: Any)
}
