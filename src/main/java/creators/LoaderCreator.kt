/*
 * A single factory method that returns a new loader as an untyped Any.
 */
package creators

/** Creates a loader. */
interface LoaderCreator {
    fun create(): Any
}
