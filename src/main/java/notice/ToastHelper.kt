/*
 * Each call shows a short-duration toast on the given context.
 */
package notice

import android.content.Context
import android.widget.Toast

/**
 * Shows short notices to the user.
 */
object ToastHelper {
    fun show(ctx: Context, message: String) = Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
}
