/*
 * A single callback that receives each new count as an Int.
 */
package counters

/** Told a new count. */
interface CountListener {
    fun onCount(count: Int)
}
