/*
 * Invoked as a plain function once the click is let through; every code dismisses the exit dialog
 * and finishes the screen.
 */
package app.ui.callbacks

import android.content.Intent
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import com.example.smartswitchaws.view.activities.SendActivity

/**
 * Leaves the send screen once ConnectionHelper lets the click through; leaving stops any sending.
 * Codes 2 and 3 (home) open the send/receive screen first; 0 and 1 (cancel) and 7 and 8 (done)
 * only close this one.
 */
class SendActivityAction(private val activity: SendActivity, private val code: Int) : () -> Unit {
    override fun invoke() {
        activity.dialog?.dismiss()
        // CLEAR_TOP brings back an existing send/receive screen and closes the screens above it.
        if (code == 2 || code == 3) {
            activity.startActivity(
                Intent(activity, PhoneCloneSendReceive::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
        // Finishing runs onDestroy, which cancels sendJob and closes the socket.
        activity.finish()
    }
}
