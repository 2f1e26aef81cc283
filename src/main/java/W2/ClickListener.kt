/*
 * Any mode other than 0 starts the connection screen with the "user" extra set to "sender".
 */
package W2

import android.content.Intent
import android.view.View
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.SendDataActivity

/**
 * The browser's buttons: mode 0 goes back, mode 1 goes on to pick a connection as the sender.
 */
class ClickListener(private val activity: SendDataActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (mode == 0) {
            activity.finish()
            return
        }
        activity.startActivity(Intent(activity, ActivitySelectConnection::class.java).putExtra("user", "sender"))
        // The transition is set right after startActivity so that it applies to that launch.
        activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
    }
}
