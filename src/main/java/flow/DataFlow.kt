/*
 * Suspends while the flow's values are sent to the given collector.
 */
package flow

/** A flow that sends its values to a collector. */
interface DataFlow {
    suspend fun collectFlow(collector: DataCollector)
}
