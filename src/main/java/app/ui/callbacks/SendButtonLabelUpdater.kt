/*
 * Sets the share button label from the shared selection, e.g. three selected files give "Send (3)
 * Files".
 */
package app.ui.callbacks

import com.example.smartswitchaws.view.activities.PhoneCloneActivity

class SendButtonLabelUpdater(
    private val activity: PhoneCloneActivity
) {

    fun update() {
        val selected = PhoneCloneActivity.sharedItems
        activity.binding.btnShare.text = if (selected.isEmpty()) "Send" else "Send (${selected.size}) Files"
    }
}
