/*
 * Routes clicks on the consent screen by mode: mode 0 hands off to the host's proceed step, mode 1
 * opens OnboardingActivity with a zoom animation and closes the host, and any other mode only
 * dismisses the privacy dialog.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.ConsentScreen
import com.example.smartswitchaws.view.activities.OnboardingActivity

class ConsentClickListener(
    val host: ConsentScreen,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                host.proceed()
            }

            1 -> {
                host.startActivity(
                    Intent(host, OnboardingActivity::class.java),
                    ActivityOptionsCompat.makeCustomAnimation(host, R.anim.zoom_in, R.anim.zoom_out).toBundle(),
                )
                // The dialog is dismissed after the next activity starts and before finish(), so
                // it does not outlive its host.
                host.dialog.dismiss()
                host.finish()
            }

            else -> {
                host.dialogPrivacy.dismiss()
            }
        }
    }
}
