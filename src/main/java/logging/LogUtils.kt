/*
 * Logs with the prefix or label placed directly before the value, with no separator added.
 */
package logging

import android.util.Log

object LogUtils {
    fun logError(prefix: String, message: String?, tag: String) {
        Log.e(tag, prefix + message)
    }

    fun logValue(value: Int, label: String, tag: String) {
        Log.d(tag, label + value)
    }
}
