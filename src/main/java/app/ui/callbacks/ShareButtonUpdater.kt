/*
 * Makes the share button visible after apps load; an already visible button is left untouched.
 */
package app.ui.callbacks

import android.view.View
import com.example.smartswitchaws.view.activities.PhoneCloneActivity

class ShareButtonUpdater(
    private val activity: PhoneCloneActivity
) {
    fun update() {
        if (activity.binding.btnShare.visibility != View.VISIBLE) {
            activity.binding.btnShare.visibility = View.VISIBLE
        }
    }
}
