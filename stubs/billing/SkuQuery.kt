// Stands in for the app's billing wrapper's SkuDetailsParams.
package billing

class SkuQuery {
    var skuType = ""
    var skus: List<String> = emptyList()
}
