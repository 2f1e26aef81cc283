/*
 * Checks that each DebouncedClickListener mode ignores taps arriving within its window after an
 * accepted tap, using Robolectric's clock.
 */
package app.ui.callbacks

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DebouncedClickListenerTest {

    @Test
    fun tapsWithinEachModesWindowAreIgnored() {
        val view = View(RuntimeEnvironment.getApplication())
        for ((mode, window) in listOf(0 to 1000L, 1 to 400L, 9 to 2000L)) {
            var runs = 0
            val listener = DebouncedClickListener({ runs++ }, mode)
            // tapAfter moves the clock, taps and returns the run count; with a 1000 ms window,
            // taps at 1000, 1999 and 2000 ms give 1, 1 and 2.
            val tapAfter = { ms: Long -> ShadowSystemClock.advanceBy(Duration.ofMillis(ms)); listener.onClick(view); runs }
            assertEquals(1, tapAfter(window))
            assertEquals("mode $mode", 1, tapAfter(window - 1))
            assertEquals("mode $mode", 2, tapAfter(1))
        }
    }
}
