/*
 * Hides the host's ad overlay and clears isAdShowing when the ad closes. Unlike
 * NativeAdClickListener, it does not cancel countDownTimer.
 */
package listeners

import ads.AdCloseListener
import android.view.View
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1

/**
 * Hears the full-screen native ad close, and uncovers the onboarding pages.
 */
class FullScreenAdListener(private val host: OnBoardingActivity1, val kind: Int) : AdCloseListener {
    override fun onAdClosed() {
        host.binding.adOverlay.visibility = View.GONE
        host.isAdShowing = false
    }
}
