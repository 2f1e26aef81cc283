/*
 * Builds one dot per onboarding title and one centered text page per title, so the two counts
 * always match: three titles give three dots and three pages. updatePage redraws the dots from
 * currentPage, which starts at 0.
 */
package com.example.smartswitchaws.view.activities

import W2.ActivityHost
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ui.callbacks.PageChangeListener
import com.example.smartswitchaws.R

/**
 * The onboarding pager; its dots follow the page that PageChangeListener reports.
 */
class OnboardingActivity : ActivityHost() {
    var currentPage = 0
    private lateinit var dots: List<ImageView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        val titles = resources.getStringArray(R.array.onboarding_pages)
        val row = requireViewById<LinearLayout>(R.id.dots)
        // also adds each new dot to the row while the list is built.
        dots = titles.map { ImageView(this).also(row::addView) }
        requireViewById<ViewPager>(R.id.pager).apply {
            adapter = PagesAdapter(titles.size) {
                TextView(this@OnboardingActivity).apply { text = titles[it]; gravity = Gravity.CENTER }
            }
            addOnPageChangeListener(PageChangeListener(this@OnboardingActivity, 0))
        }
        // No page-change event fires for the first page, so the dots are drawn once here.
        updatePage()
    }

    /** Marks the current page's dot with db3 and the others with db1. */
    fun updatePage() = dots.forEachIndexed { i, dot ->
        dot.setImageResource(if (i == currentPage) R.drawable.db3 else R.drawable.db1)
    }
}
