/*
 * Removes a batch of files from the activity's static shared selection, then refreshes the send
 * button label on the main thread so its count matches.
 */
package app.ui.callbacks

import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.SelectedFile

class SelectedFilesRemover(
    private val files: List<SelectedFile>,
    private val activity: PhoneCloneActivity
) {

    suspend fun remove() {
        val selected = PhoneCloneActivity.sharedItems
        synchronized(selected) { selected.removeAll(files.toSet()) }

        withContext(Dispatchers.Main) {
            SendButtonLabelUpdater(activity).update()
        }
    }
}
