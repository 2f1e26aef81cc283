/*
 * A process-wide mutable field that stays null until a token is stored.
 */
package store

/**
 * The token of the first purchase the store returned.
 */
object PurchaseStore {
    var purchaseToken: String? = null
}
