/*
 * Used where a call finishes with one string: either success text or an error message.
 */
package callbacks

/** Told a text result or an error message. */
interface ResultCallback {
    fun onSuccess(s: String)

    fun onError(s: String)
}
