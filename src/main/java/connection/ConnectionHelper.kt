/*
 * A single gate whose start takes two actions but only ever runs the first.
 */
package connection

import android.app.Activity

/**
 * The gate in front of the send screen's leave actions. Nothing stands in front of them, so
 * [start] runs its first action at once.
 */
object ConnectionHelper {
    /** The gate's settings, handed back to [start]. */
    var config: Any? = null

    /**
     * b is never called, and activity, config and flag are not read.
     */
    fun start(activity: Activity, config: Any?, flag: Boolean, a: () -> Unit, b: () -> Unit) = a()
}
