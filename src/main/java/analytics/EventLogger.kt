/*
 * Writes one info line per event, tagged with the package name and kind, with surrounding
 * whitespace trimmed from the value.
 */
package analytics

import android.content.Context
import android.util.Log

/**
 * Logs an app event with its value through Log; no analytics service is used. kind tags the
 * caller's logger (23 is used).
 */
class EventLogger(private val context: Context, private val kind: Int) {
    fun log(name: String, value: String) {
        Log.i("EventLogger", "${context.packageName} [$kind] $name: ${value.trim()}")
    }
}
