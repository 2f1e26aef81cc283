/*
 * Receives a flow's values one at a time; emit may suspend.
 */
package flow

/** Receives the values of a flow. */
interface DataCollector {
    suspend fun emit(value: Any?)
}
