/*
 * Counts down five seconds in one-second ticks. Each tick hides the close button again, and the
 * end of the count shows it.
 */
package app.ui.callbacks

import android.os.CountDownTimer
import android.view.View
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1

/**
 * Holds the full-screen ad's close button back for five seconds, then shows it so the user can skip
 * the ad.
 */
class SkipCountDownTimer(private val host: OnBoardingActivity1) : CountDownTimer(5000, 1000) {
    /**
     * The first tick fires as soon as the timer starts, so the button is hidden at once.
     */
    override fun onTick(millisUntilFinished: Long) {
        host.binding.closeButton.visibility = View.INVISIBLE
    }

    override fun onFinish() {
        host.binding.closeButton.visibility = View.VISIBLE
    }
}
