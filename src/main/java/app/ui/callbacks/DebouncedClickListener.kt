/*
 * Drops repeat clicks that arrive within a window after the last accepted one: 1000 ms for mode 0,
 * 400 ms for mode 1 and 2000 ms for any other mode.
 */
package app.ui.callbacks

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(
    val action: () -> Unit,
    val mode: Int,
) : View.OnClickListener {

    /**
     * Starts at zero, so the first click passes unless the device booted less than the window ago.
     */
    var lastClickTime: Long = 0

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) return
                action.invoke()
                // The time is taken after the action returns, so a slow action lengthens the
                // blocked span.
                lastClickTime = SystemClock.elapsedRealtime()
            }

            1 -> {
                if (SystemClock.elapsedRealtime() - lastClickTime < 400L) return
                action.invoke()
                lastClickTime = SystemClock.elapsedRealtime()
            }

            else -> {
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000L) return
                action.invoke()
                lastClickTime = SystemClock.elapsedRealtime()
            }
        }
    }
}
