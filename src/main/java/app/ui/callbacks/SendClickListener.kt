/*
 * Handles clicks on the send screen, and the action code fixed at construction picks the
 * behaviour. Code 0 closes any open dialog and shows the shimmer, and codes 2 and 3 both go back.
 * Codes 1 and 4, and any other value, start ConnectionHelper with its shared config and a pair of
 * SendActivityAction callbacks. They then log a click event whose name depends on clone mode.
 */
package app.ui.callbacks

import android.view.View
import com.example.smartswitchaws.view.activities.SendActivity
import connection.ConnectionHelper
import analytics.EventLogger
import utils.EventNames

class SendClickListener(
    private val activity: SendActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                if (activity.dialog != null && activity.dialog!!.isShowing) activity.dialog?.dismiss()
                if (activity.binding.shimmer.visibility != View.VISIBLE)
                    activity.binding.shimmer.visibility = View.VISIBLE
            }

            1 -> {
                // Each connection action passes its own pair of SendActivityAction codes: 2 and 3
                // here, 0 and 1 for code 4, 7 and 8 for the rest. The logged event follows the
                // code as home, cancel or done.
                ConnectionHelper.start(activity, ConnectionHelper.config, true, SendActivityAction(activity, 2), SendActivityAction(activity, 3))
                if (activity.isCloneMode) EventLogger(activity, 23).log(EventNames.CLONE_HOME_CLICK, "true")
                else EventLogger(activity, 23).log(EventNames.SEND_HOME_CLICK, "true")
            }

            2 -> {
                activity.onBackPressed()
            }

            3 -> {
                activity.onBackPressed()
            }

            4 -> {
                ConnectionHelper.start(activity, ConnectionHelper.config, true, SendActivityAction(activity, 0), SendActivityAction(activity, 1))
                if (activity.isCloneMode) EventLogger(activity, 23).log(EventNames.CLONE_CANCEL_CLICK, "true")
                else EventLogger(activity, 23).log(EventNames.SEND_CANCEL_CLICK, "true")
            }

            else -> {
                ConnectionHelper.start(activity, ConnectionHelper.config, true, SendActivityAction(activity, 7), SendActivityAction(activity, 8))
                if (activity.isCloneMode) EventLogger(activity, 23).log(EventNames.CLONE_DONE_CLICK, "true")
                else EventLogger(activity, 23).log(EventNames.SEND_DONE_CLICK, "true")
            }
        }
    }
}
