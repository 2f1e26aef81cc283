/*
 * A single accessor that returns an instance as an untyped Any.
 */
package inject

/** Provides an instance. */
interface InstanceProvider {
    fun get(): Any
}
