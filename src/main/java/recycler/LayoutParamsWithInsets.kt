/*
 * decorInsets starts empty and is updated in place; the val means the Rect itself is never
 * replaced.
 */
package recycler

import android.graphics.Rect
import android.view.ViewGroup

/** Margin layout params that also carry the decoration insets around the child. */
class LayoutParamsWithInsets(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    val decorInsets = Rect()
}
