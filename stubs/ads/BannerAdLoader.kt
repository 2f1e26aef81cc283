// Stands in for the ads SDK's banner loader. No ad ever fills, so the banner's container is hidden.
package ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object BannerAdLoader {
    fun loadBanner(activity: Activity, container: ViewGroup) {
        container.visibility = View.GONE
    }
}
