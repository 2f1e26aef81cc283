/*
 * Resolves a color resource to an ARGB int, using the context's theme.
 */
package resources

import android.content.Context
import androidx.core.content.ContextCompat

object Colors {
    fun getColor(ctx: Context, resId: Int): Int = ContextCompat.getColor(ctx, resId)
}
