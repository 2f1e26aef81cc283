/*
 * Pages are built on demand by calling page and removed when the pager drops them. Each page view
 * is its own key, so an identity check is all isViewFromObject needs.
 */
package com.example.smartswitchaws.view.activities

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Shows the onboarding pages that [page] makes, one per position.
 */
class PagesAdapter(private val count: Int, private val page: (Int) -> View) : PagerAdapter() {
    override fun getCount() = count

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        page(position).also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}
