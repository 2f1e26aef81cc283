/*
 * Every read goes straight to group, so values change after a new layout pass; childAt returns
 * null for an index past the last child.
 */
package recycler

import android.view.View
import android.view.ViewGroup

/** Reads the size, padding and children of a laid-out [group]. */
class ViewLayoutHelper(private val group: ViewGroup) {
    val height: Int
        get() = group.height

    fun bottomPadding(): Int = group.paddingBottom

    fun topPadding(): Int = group.paddingTop

    fun childAt(index: Int): View? = group.getChildAt(index)
}
