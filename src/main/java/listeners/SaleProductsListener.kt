/*
 * Works like the premium listener but targets the sale screen; both screens share the showProducts
 * extension declared here.
 */
package listeners

import F1.r_2
import android.app.Activity
import android.widget.TextView
import billing.Product
import com.android.billingclient.api.BillingResult
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.NewYearSaleActivity

/**
 * Lists the products the store returned on the sale screen.
 */
class SaleProductsListener(private val activity: NewYearSaleActivity) : r_2 {
    override fun d(billingResult: BillingResult, items: ArrayList<*>) {
        // Any response code other than 0 leaves the screen unchanged.
        if (billingResult.responseCode == 0) activity.showProducts(items)
    }
}

/** Shows one product id a line on a premium screen; the store may answer off the main thread. */
internal fun Activity.showProducts(items: List<*>) = runOnUiThread {
    // Each item is cast to Product, so any other element type throws. An empty list sets empty
    // text, and ids a and b show as two lines.
    requireViewById<TextView>(R.id.productsText).text = items.joinToString("\n") { (it as Product).productId }
}
