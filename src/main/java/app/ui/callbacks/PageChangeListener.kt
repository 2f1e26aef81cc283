/*
 * Reacts to ViewPager page selection for two onboarding hosts, chosen by mode. Mode 0 stores the
 * position on OnboardingActivity and asks it to redraw. Any other mode drives OnBoardingActivity1:
 * it records the position in the shared page tracker, prepares page 2 when page 1 is reached and
 * highlights the matching indicator dot. On pages 1 to 3 it may also cover the page with a
 * full-screen native ad from NativeAdHolder and start a skip countdown. The host's transitioning
 * and isAdShowing flags decide whether the ad step runs.
 */
package app.ui.callbacks

import W2.ActivityHost
import ads.NativeAdHolder
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.OnboardingActivity
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1
import listeners.FullScreenAdListener
import listeners.NativeAdClickListener

class PageChangeListener(
    val host: ActivityHost,
    val mode: Int,
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if mode 0 is given any other host.
                val activity = host as OnboardingActivity
                activity.currentPage = position
                activity.updatePage()
            }

            else -> {
                OnBoardingActivity1.pageTracker.track(position)
                val activity = host as OnBoardingActivity1
                if (position == 1) activity.preparePage(2)
                // A negative entry marks a page with no dot, and the dots then keep their current
                // images.
                val dotIndex = activity.positionToDotIndex[position]
                if (dotIndex >= 0) {
                    // Every dot is reset to db1 first, so only the dot at dotIndex ends up with
                    // db3.
                    for (i in 0 until activity.dotCount) {
                        activity.dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.db1))
                    }
                    activity.dots[dotIndex].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.db3))
                }
                if (!activity.transitioning) {
                    if (position == 1 || position == 2 || position == 3) {
                        Log.e("TAG", "onPageSelected: $position")
                        Log.e("TAG", "showFullScreenNative1: 1")
                        if (!App.isFullScreenNativeEnabled) {
                            Log.e("TAG", "showFullScreenNative: 45")
                        } else {
                            if (activity.isAdShowing) {
                                Log.e("TAG", "showFullScreenNative1: 2")
                            } else {
                                // The listener is replaced before the loaded check, so it is set
                                // even when no ad is shown.
                                NativeAdHolder.listener = FullScreenAdListener(activity, 3)
                                if (NativeAdHolder.isLoaded) {
                                    Log.e("TAG", "showFullScreenNative1: 4")
                                    activity.binding.adOverlay.visibility = View.VISIBLE
                                    activity.isAdShowing = true
                                    NativeAdHolder.show(activity, activity.binding.adContainer)
                                    // The timer is stored on activity.countDownTimer before it
                                    // starts.
                                    SkipCountDownTimer(activity).also { activity.countDownTimer = it }.start()
                                }
                                // The close button gets this handler whether or not an ad was
                                // shown.
                                activity.binding.closeButton.setOnClickListener(NativeAdClickListener(activity, 2))
                            }
                        }
                    }
                } else {
                    // While the host is transitioning, no ad logic runs and the placeholder is
                    // only hidden.
                    activity.binding.adPlaceholder.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
