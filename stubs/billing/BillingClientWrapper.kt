// Stands in for the app's wrapper over Play Billing (startConnection, querySkuDetailsAsync,
// queryProductDetailsAsync, queryPurchasesAsync). It answers unpaid: it connects with code 0, returns
// the queried products, and only the purchases held in BillingClient.purchases.
package billing

import F1.r_2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesResponseListener

open class BillingClientWrapper {
    open fun connect(listener: BillingStateListener) {
        listener.onBillingResult(BillingOutcome(0))
    }

    fun querySkus(query: SkuQuery, listener: r_2) {
        listener.d(BillingResult(0), ArrayList(query.skus.map { Product(it, query.skuType) }))
    }

    fun queryProducts(query: ProductQuery, listener: r_2) {
        listener.d(BillingResult(0), ArrayList(query.products))
    }

    fun queryPurchases(productType: String, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(BillingResult(0), ArrayList(BillingClient.purchases))
    }
}

/** The products to look up in one query. */
class ProductQuery(val products: List<Product>)
