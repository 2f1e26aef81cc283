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

/**
 * Serves two onboarding pagers. Mode 0 casts the host to OnboardingActivity and any other mode
 * casts it to OnBoardingActivity1, so a mismatched host and mode throws ClassCastException on the
 * first page change.
 */
class PageChangeListener(
    val host: ActivityHost,
    val mode: Int,
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        when (mode) {
            0 -> {
                val b = host as OnboardingActivity
                b.currentPage = position
                b.updatePage()
            }

            else -> {
                OnBoardingActivity1.pageTracker.track(position)
                val b = host as OnBoardingActivity1
                // Landing on page 1 prepares page 2 ahead of time, before the user can swipe to
                // it.
                if (position == 1) b.preparePage(2)
                val dotIndex = b.positionToDotIndex[position]
                // Positions that map to a negative dot index leave the dots unchanged. Otherwise
                // every dot is reset to db1 first, so exactly one dot shows db3.
                if (dotIndex >= 0) {
                    for (i in 0 until b.dotCount) {
                        b.dots[i].setImageDrawable(ContextCompat.getDrawable(b, R.drawable.db1))
                    }
                    b.dots[dotIndex].setImageDrawable(ContextCompat.getDrawable(b, R.drawable.db3))
                }
                // Only pages 1 to 3 try the full-screen ad, and only when no page transition is in
                // progress.
                if (!b.transitioning) {
                    if (position == 1 || position == 2 || position == 3) {
                        Log.e("TAG", "onPageSelected: $position")
                        Log.e("TAG", "showFullScreenNative1: 1")
                        if (!App.isFullScreenNativeEnabled) {
                            Log.e("TAG", "showFullScreenNative: 45")
                        } else {
                            if (b.isAdShowing) {
                                Log.e("TAG", "showFullScreenNative1: 2")
                            } else {
                                // The listener is installed before the isLoaded check, so it is in
                                // place even if nothing is shown yet.
                                NativeAdHolder.listener = FullScreenAdListener(b, 3)
                                if (NativeAdHolder.isLoaded) {
                                    Log.e("TAG", "showFullScreenNative1: 4")
                                    b.binding.adOverlay.visibility = View.VISIBLE
                                    b.isAdShowing = true
                                    NativeAdHolder.show(b, b.binding.adContainer)
                                    SkipCountDownTimer(b).also { b.countDownTimer = it }.start()
                                }
                                // The close handler is attached whether or not an ad was shown.
                                b.binding.closeButton.setOnClickListener(NativeAdClickListener(b, 2))
                            }
                        }
                    }
                } else {
                    b.binding.adPlaceholder.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
