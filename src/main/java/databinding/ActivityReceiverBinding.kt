/*
 * Looks up the receiver screen's shimmer and status text once from root; requireViewById throws
 * during construction if either id is absent.
 */
package databinding

import android.view.View
import android.widget.TextView
import com.example.smartswitchaws.R
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * The views of `activity_receiver`.
 */
class ActivityReceiverBinding(val root: View) {
    val shimmer: ShimmerFrameLayout = root.requireViewById(R.id.shimmer)
    val statusText: TextView = root.requireViewById(R.id.statusText)
}
