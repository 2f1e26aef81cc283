/*
 * Posted to update the send screen's progress bar and percent text.
 */
package progress

import com.example.smartswitchaws.view.activities.SendActivity
import kotlin.jvm.internal.Ref

/**
 * Shows the share of the selection's bytes sent when it was posted. Mode 2 is the send screen,
 * the only caller.
 */
class ProgressRunnable(sentCount: Ref.LongRef, private val totalSize: Long, private val activity: SendActivity, mode: Int) :
    Runnable {
    /**
     * Copies the count when the runnable is built, so later changes to sentCount do not affect
     * this run.
     */
    private val sent = sentCount.element

    override fun run() {
        // For example, 512 of 2048 bytes gives 25, and a total size of 0 shows 100.
        val percent = if (totalSize > 0) (sent * 100 / totalSize).toInt() else 100
        activity.binding.progressBar.progress = percent
        activity.binding.progressText.text = "$percent%"
    }
}
