/*
 * Applies one step of the send screen's UI, and the step code chooses it. Step 0 hides the
 * confirmation text, and step 1 relabels the action button. Any other value shows the done screen
 * and logs success.
 */
package app.ui.callbacks

import android.view.View
import com.example.smartswitchaws.view.activities.SendActivity
import analytics.EventLogger
import utils.EventNames

class SendUiRunnable(
    private val activity: SendActivity,
    private val step: Int
) : Runnable {

    override fun run() {
        when (step) {
            0 -> {
                if (activity.binding.sendSureText.visibility == View.VISIBLE) {
                    activity.binding.sendSureText.visibility = View.INVISIBLE
                }
            }

            1 -> activity.binding.btnAction.text = "Back to Home"

            else -> {
                // On success it hides the action button, logs the clone or send success event, and
                // closes any open dialog. It then swaps the sending layout for the done layout and
                // plays its animation.
                activity.binding.btnAction.visibility = View.INVISIBLE

                if (activity.isCloneMode) EventLogger(activity, 23).log(EventNames.CLONE_SEND_SUCCESS, "true")
                else EventLogger(activity, 23).log(EventNames.SEND_SUCCESS, "true")

                if (activity.dialog != null && activity.dialog!!.isShowing) activity.dialog?.dismiss()

                activity.binding.layoutSending.visibility = View.GONE
                activity.binding.layoutDone.visibility = View.VISIBLE
                activity.binding.doneAnimation.playAnimation()
            }
        }
    }
}
