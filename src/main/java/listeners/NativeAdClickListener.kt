/*
 * On every tap, hides the host's ad overlay, clears isAdShowing and then cancels the countdown, in
 * that order.
 */
package listeners

import android.view.View
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1

/**
 * The full-screen ad's close button: closes the ad and stops its skip countdown.
 */
class NativeAdClickListener(private val host: OnBoardingActivity1, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        host.binding.adOverlay.visibility = View.GONE
        host.isAdShowing = false
        host.countDownTimer?.cancel()
    }
}
