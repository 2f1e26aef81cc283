package listeners

import F1.r_2
import com.android.billingclient.api.BillingResult
import com.example.smartswitchaws.view.activities.NewYearSaleActivity

/**
 * Lists the products the store returned on the sale screen.
 */
class SaleProductsListener(private val activity: NewYearSaleActivity) : r_2 {
    override fun d(billingResult: BillingResult, items: ArrayList<*>) {
        if (billingResult.responseCode == 0) activity.showProducts(items)
    }
}
