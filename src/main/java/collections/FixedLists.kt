/*
 * Returns the three arguments as a read-only list, in the same order.
 */
package collections

/**
 * Read-only lists of a fixed size.
 */
object FixedLists {
    fun <P> of(p1: P, p2: P, p3: P): List<P> = listOf(p1, p2, p3)
}
