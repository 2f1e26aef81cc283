/*
 * Handles clicks on ReceiverActivity's dialog buttons, and the constructor's argument order
 * chooses the behavior. The (dialog, activity) form dismisses the dialog and shows the shimmer.
 * The (activity, dialog) form leaves the receiver. When interstitials are enabled, it hands two
 * ReceiverExitAction callbacks (modes 0 and 1) to InterstitialHelper. Otherwise it dismisses the
 * dialog, closes the socket and moves to DataSelectionActivity itself. Both paths log an exit
 * event chosen by isAltFlow.
 */
package app.ui.callbacks

import ads.InterstitialHelper
import analytics.EventLogger
import android.app.Dialog
import android.content.Intent
import android.view.View
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.example.smartswitchaws.view.activities.ReceiverActivity
import utils.EventNames

class ReceiverDialogClickListener : View.OnClickListener {

    /**
     * Set only by the constructor: 0 for (dialog, activity) and 1 for (activity, dialog). Both
     * constructors take the same types, so swapping the arguments swaps the behavior.
     */
    val listenerType: Int
    val dialog: Dialog
    val activity: ReceiverActivity

    constructor(dialog: Dialog, activity: ReceiverActivity) {
        listenerType = 0
        this.dialog = dialog
        this.activity = activity
    }

    constructor(activity: ReceiverActivity, dialog: Dialog) {
        listenerType = 1
        this.activity = activity
        this.dialog = dialog
    }

    override fun onClick(v: View) {
        when (listenerType) {

            0 -> {
                // Dismiss is skipped when the dialog is not showing or the activity is finishing
                // or destroyed.
                if (dialog.isShowing &&
                    !activity.isFinishing && !activity.isDestroyed
                ) {
                    dialog.dismiss()
                }
                val shimmer = activity.binding.shimmer
                if (shimmer.visibility != View.VISIBLE) {
                    activity.binding.shimmer.visibility = View.VISIBLE
                }
            }

            else -> {
                // On this path the dialog, socket and navigation are left to the
                // ReceiverExitAction callbacks, and this method does not finish the activity.
                if (App.isInterstitialEnabled) {
                    InterstitialHelper.show(
                        activity,
                        InterstitialHelper.adUnitId,
                        true,
                        ReceiverExitAction(dialog, activity, 0),
                        ReceiverExitAction(dialog, activity, 1),
                    )
                } else {
                    if (dialog.isShowing &&
                        !activity.isFinishing && !activity.isDestroyed
                    ) {
                        dialog.dismiss()
                    }

                    // Close the connection
                    val socket = activity.socket
                    // A null or unconnected socket is left alone.
                    if (socket != null && socket.isConnected) {
                        socket.close()
                    }

                    activity.startActivity(
                        Intent(activity, DataSelectionActivity::class.java))
                    activity.finish()
                }

                // Logged on both paths, after the interstitial request or after finish() has been
                // called.
                if (activity.isAltFlow) {
                    EventLogger(activity, 23).log(EventNames.RECEIVER_EXIT_ALT, "true")
                } else {
                    EventLogger(activity, 23).log(EventNames.RECEIVER_EXIT, "true")
                }
            }
        }
    }
}
