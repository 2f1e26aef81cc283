/*
 * Tears the receive session down in a fixed order: dialog, then connection, then navigation.
 */
package app.ui.callbacks

import android.app.Dialog
import android.content.Intent
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.example.smartswitchaws.view.activities.ReceiverActivity

/**
 * The receiver's exit after the interstitial: code 0 (ad closed) and 1 (no ad) alike close the
 * dialog and the socket, open DataSelectionActivity and finish.
 */
class ReceiverExitAction(
    private val dialog: Dialog,
    private val activity: ReceiverActivity,
    code: Int
) : () -> Unit {
    override fun invoke() {
        // Dismissing a dialog whose activity is finishing or destroyed can throw.
        if (dialog.isShowing && !activity.isFinishing && !activity.isDestroyed) dialog.dismiss()
        // Closing the socket ends the blocked read in receive; receive then sees the socket closed
        // and shows no error.
        activity.socket?.close()
        activity.startActivity(Intent(activity, DataSelectionActivity::class.java))
        activity.finish()
    }
}
