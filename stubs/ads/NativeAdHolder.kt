// Stands in for the ads SDK's preloaded full-screen native ad. Nothing loads one: isLoaded changes only
// when a test sets it.
package ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object NativeAdHolder {
    var listener: AdCloseListener? = null
    var isLoaded = false

    fun show(activity: Activity, container: ViewGroup) {
        container.visibility = View.VISIBLE
    }
}
