/*
 * Holds a product list, empty until set, and each build wraps the current list in a new
 * ProductQuery. kind and flag are kept but do not shape the query.
 */
package builders

import billing.Product
import billing.ProductQuery
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface

/**
 * Builds a product query; as a web message port holder it keeps the port in [target].
 */
class TaggedBuilder(val kind: Int, val flag: Boolean) {
    var target: WebMessagePortBoundaryInterface? = null
    private var products: List<Product> = emptyList()

    fun setProducts(list: List<Product>) {
        products = list
    }

    fun build() = ProductQuery(products)
}
