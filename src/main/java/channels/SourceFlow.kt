/*
 * Suspends until flow completes, forwarding each value to emit in order.
 */
package channels

import flow.DataCollector
import kotlinx.coroutines.flow.Flow

/** Sends the values of [flow] to a collector. */
class SourceFlow(private val flow: Flow<Any?>) {
    suspend fun collectFlow(collector: DataCollector) = flow.collect { collector.emit(it) }
}
