package coroutine

import kotlinx.coroutines.CancellableContinuation

/** The coroutine waiting for a task's result. */
typealias TaskContinuation = CancellableContinuation<Any?>
