/*
 * Holds the send screen's views, which are looked up from root at construction; requireViewById
 * throws then if any id is missing. ProgressRunnable writes progressBar and progressText, and
 * CurrentFileRunnable writes currentFileText, through SendActivity.binding.
 */
package databinding

import ads.AdContainerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.example.smartswitchaws.R
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * The views of `activity_send`.
 */
class ActivitySendBinding(val root: View) {
    val backButton: View = root.requireViewById(R.id.backButton)
    val layoutSending: View = root.requireViewById(R.id.layoutSending)
    val sendSureText: TextView = root.requireViewById(R.id.sendSureText)
    val currentFileText: TextView = root.requireViewById(R.id.currentFileText)
    /**
     * Receives the whole-number percent that ProgressRunnable computes, the same value it writes
     * into progressText.
     */
    val progressBar: ProgressBar = root.requireViewById(R.id.progressBar)
    val progressText: TextView = root.requireViewById(R.id.progressText)
    val layoutDone: View = root.requireViewById(R.id.layoutDone)
    val doneAnimation: LottieAnimationView = root.requireViewById(R.id.doneAnimation)
    val btnDone: View = root.requireViewById(R.id.btnDone)
    val btnAction: TextView = root.requireViewById(R.id.btnAction)
    val shimmer: ShimmerFrameLayout = root.requireViewById(R.id.shimmer)
    /**
     * Typed as the app's AdContainerView, so a layout with a different class fails during
     * construction.
     */
    val adContainer: AdContainerView = root.requireViewById(R.id.adContainer)
}
