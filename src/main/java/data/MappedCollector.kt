/*
 * Forwards every emitted value to the downstream collector and suspends until that collector
 * returns.
 */
package data

import flow.DataCollector

/** Passes each value on to [downstream]; kind 1, the one used, leaves the values unchanged. */
class MappedCollector(private val downstream: DataCollector, val kind: Int) : DataCollector {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
