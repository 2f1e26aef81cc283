// Stands in for the ad SDK's native-ad container with its loading bar. No ad ever fills.
package ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Shows a loading bar until [hideLoading]; [load] finds no ad and tells the listener so.
 */
class AdContainerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val loading = ProgressBar(context).also { addView(it) }

    fun stopLoading() {
        loading.isIndeterminate = false
    }

    fun hideLoading() {
        loading.visibility = GONE
    }

    fun load(listener: AdLoadListener) = listener.resetProgressView()
}
