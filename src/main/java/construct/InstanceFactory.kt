/*
 * A single-method contract for creating an enum map instance.
 */
package construct

/** Creates an instance for a JSON type. */
interface InstanceFactory {
    fun createEnumMap(): Any
}
