/*
 * Implementations report child views by index, the parent's edges, and each child's top and bottom
 * insets; getViewAt may return null.
 */
package recycler

import android.view.View

/** Bounds of a list's area and of its children, as the recycler checks which views are visible. */
interface ViewHolderInterface {
    fun getViewAt(index: Int): View?

    /** The parent's end edge. */
    fun getMaxScrollOffset(): Int

    /** The parent's start edge. */
    fun getCount(): Int

    fun measureTopInset(view: View): Int

    fun measureBottomInset(view: View): Int
}
