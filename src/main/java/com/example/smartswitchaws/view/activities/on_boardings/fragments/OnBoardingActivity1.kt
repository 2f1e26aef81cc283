/*
 * Sets up the onboarding pager from the onboarding_pages string array: one centred text page per
 * title and one dot image per title in the dots row. onCreate must run before anything else
 * touches binding, titles, dots or positionToDotIndex, because all four are lateinit. The ad close
 * listeners read binding and change isAdShowing and countDownTimer. Pages are built on demand and
 * kept in pages, keyed by position.
 */
package com.example.smartswitchaws.view.activities.on_boardings.fragments

import W2.ActivityHost
import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ui.callbacks.PageChangeListener
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.PagesAdapter

/**
 * The onboarding pager that offers a full-screen native ad on pages 1 to 3.
 */
class OnBoardingActivity1 : ActivityHost() {

    companion object {
        /**
         * Lives in the companion, so every instance shares one tracker and its set lasts as long
         * as the process.
         */
        val pageTracker = PageTracker()
    }

    /** Remembers which onboarding pages were shown. */
    class PageTracker(val seen: MutableSet<Int> = sortedSetOf()) {
        /**
         * Returns true only the first time a position is added. With the default sorted set,
         * positions iterate in ascending order: tracking 3 and then 1 iterates as 1, 3.
         */
        fun track(position: Int) = seen.add(position)
    }

    /** The views that the pager listener and the ad callbacks reach. */
    class Binding(a: Activity) {
        val adOverlay: View = a.requireViewById(R.id.adOverlay)
        val adContainer: FrameLayout = a.requireViewById(R.id.adContainer)
        val closeButton: View = a.requireViewById(R.id.closeButton)
        val adPlaceholder: View = a.requireViewById(R.id.adPlaceholder)
    }

    lateinit var binding: Binding
    lateinit var dots: List<ImageView>
    /**
     * Reads dots, so it throws until onCreate has filled the list.
     */
    val dotCount get() = dots.size
    lateinit var positionToDotIndex: IntArray
    /** While true, page changes show no ad and hide the ad placeholder. */
    var transitioning = false
    /**
     * Cleared whenever the ad overlay is hidden, both by the close button and by the ad's own
     * close callback.
     */
    var isAdShowing = false
    /**
     * Only the close button cancels this timer, and the ?. call skips it while the field is still
     * null.
     */
    var countDownTimer: CountDownTimer? = null
    private lateinit var titles: Array<String>
    private val pages = HashMap<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding_activity1)
        // Built after setContentView, because each requireViewById in Binding throws when its id
        // is not in the inflated layout.
        binding = Binding(this)
        titles = resources.getStringArray(R.array.onboarding_pages)
        // Starts as the identity map, with one entry per title, so position 2 maps to dot 2.
        positionToDotIndex = IntArray(titles.size) { it }
        val row = requireViewById<LinearLayout>(R.id.dots)
        // Dot 0 starts with db3 and every other dot with db1; each dot is appended to the row in
        // title order.
        dots = titles.indices.map { i ->
            ImageView(this).apply { setImageResource(if (i == 0) R.drawable.db3 else R.drawable.db1) }.also(row::addView)
        }
        requireViewById<ViewPager>(R.id.pager).apply {
            // The adapter builds its pages through preparePage, so the pager draws from the same
            // cache.
            adapter = PagesAdapter(titles.size, ::preparePage)
            addOnPageChangeListener(PageChangeListener(this@OnBoardingActivity1, 1))
        }
    }

    /** Builds page [i] once; the pager and the look-ahead from page 1 share it. */
    fun preparePage(i: Int): View = pages.getOrPut(i) {
        // getOrPut stores the new view under i, so a later call for the same index returns that
        // view and builds no second TextView.
        TextView(this).apply { text = titles[i]; gravity = Gravity.CENTER }
    }
}
