// Stands in for the app's billing wrapper's QueryPurchasesParams builder.
package billing

class PurchaseQueryBuilder {
    var productType = ""

    fun build() = PurchaseQuery(productType)
}

class PurchaseQuery(val productType: String)
