/*
 * Drives two onboarding pagers through PageChangeListener and checks their page dots and the
 * full-screen native ad. Swiping sets ViewPager.currentItem, which fires onPageSelected, and dot
 * drawables are compared by resource id. The ad depends on shared static state in App and
 * NativeAdHolder, which tests change and reset restores afterwards.
 */
package app.ui.callbacks

import ads.NativeAdHolder
import android.app.Activity
import android.os.Looper
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.example.smartswitchaws.R
import com.example.smartswitchaws.R.drawable.db1
import com.example.smartswitchaws.R.drawable.db3
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.OnboardingActivity
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1
import java.time.Duration
import listeners.FullScreenAdListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageChangeListenerTest {
    @After
    fun reset() {
        App.isFullScreenNativeEnabled = true
        NativeAdHolder.isLoaded = false
        NativeAdHolder.listener = null
    }

    /**
     * Returns the resource id the dot's drawable was built from: db3 on the current page and db1
     * on the rest.
     */
    private fun dot(v: ImageView) = shadowOf(v.drawable).createdFromResId
    private fun <T : Activity> start(c: Class<T>) = Robolectric.buildActivity(c).setup().get()
    private fun Activity.swipeTo(page: Int) {
        requireViewById<ViewPager>(R.id.pager).currentItem = page
    }

    @Test
    fun firstPagerMovesItsDot() {
        val a = start(OnboardingActivity::class.java)
        a.swipeTo(2)
        val dots = a.requireViewById<LinearLayout>(R.id.dots)
        assertEquals(listOf(db1, db1, db3, db1, db1), (0 until dots.childCount).map { dot(dots.getChildAt(it) as ImageView) })
        // Kind 1 on the first onboarding activity fails with a cast error, so each kind is tied to
        // its activity type.
        assertThrows(ClassCastException::class.java) { PageChangeListener(a, 1).onPageSelected(0) }
    }

    @Test
    fun secondPagerShowsAdOnPagesOneToThree() {
        // With the ad already loaded, page 1 shows it at once.
        NativeAdHolder.isLoaded = true
        val a = start(OnBoardingActivity1::class.java)
        val b = a.binding
        a.swipeTo(1)
        assertEquals(listOf(db1, db3, db1, db1, db1), a.dots.map(::dot))
        assertTrue(a.isAdShowing)
        assertEquals(VISIBLE, b.adOverlay.visibility)
        assertEquals(VISIBLE, b.adContainer.visibility)
        // The close button starts invisible and appears after six seconds of main-looper time.
        assertEquals(INVISIBLE, b.closeButton.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(VISIBLE, b.closeButton.visibility)
        b.closeButton.performClick()
        assertFalse(a.isAdShowing)
        assertEquals(GONE, b.adOverlay.visibility)

        a.swipeTo(3)
        assertTrue(a.isAdShowing)
        // Closing through the ad listener hides the overlay just as the close button does.
        NativeAdHolder.listener!!.onAdClosed()
        assertFalse(a.isAdShowing)
        assertEquals(GONE, b.adOverlay.visibility)
        a.swipeTo(4)
        // Pages 4 and 0 show no ad, and returning to page 0 still moves dot 0 to db3.
        a.swipeTo(0)
        assertFalse(a.isAdShowing)
        assertEquals(db3, dot(a.dots[0]))
    }

    @Test
    fun secondPagerSkipsAd() {
        val a = start(OnBoardingActivity1::class.java)
        a.swipeTo(1)
        assertFalse(a.isAdShowing)
        // With no ad loaded, selecting a page installs a FullScreenAdListener instead of showing
        // an ad.
        assertTrue(NativeAdHolder.listener is FullScreenAdListener)
        NativeAdHolder.isLoaded = true
        NativeAdHolder.listener = null
        // While an ad is already showing, a swipe leaves the listener untouched.
        a.isAdShowing = true
        a.swipeTo(2)
        assertNull(NativeAdHolder.listener)
        a.isAdShowing = false
        // With the full-screen flag off, a page that would show an ad does not.
        App.isFullScreenNativeEnabled = false
        a.swipeTo(3)
        assertFalse(a.isAdShowing)
        App.isFullScreenNativeEnabled = true
        // While transitioning, and with page 1 mapped to dot -1, selection shows no ad, hides the
        // placeholder and updates no dot, so dot 3 keeps the db3 it got from the earlier swipe.
        a.transitioning = true
        a.positionToDotIndex[1] = -1
        a.swipeTo(1)
        assertFalse(a.isAdShowing)
        assertEquals(INVISIBLE, a.binding.adPlaceholder.visibility)
        assertEquals(db3, dot(a.dots[3]))
    }
}
