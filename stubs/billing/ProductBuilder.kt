// Stands in for the app's billing wrapper's product builder (QueryProductDetailsParams.Product).
package billing

class ProductBuilder(val kind: Int) {
    var productId = ""
    var productType = ""

    fun build() = Product(productId, productType)
}

/** One product of the store, by id and type ("subs" for a subscription). */
class Product(val productId: String, val productType: String)
