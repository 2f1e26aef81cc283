/*
 * Posted to show which selected file is being sent now.
 */
package runners

import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.SendActivity
import java.io.File

/**
 * Names the file being sent and its place in the selection. Mode 2 is the send screen, the only
 * caller.
 */
class CurrentFileRunnable(private val activity: SendActivity, private val index: Int, mode: Int) : Runnable {
    override fun run() {
        val files = activity.selectedFiles
        // For example, index 0 of 3 files shows as 1 of 3. index must lie within selectedFiles, or
        // files[index] throws.
        activity.binding.currentFileText.text =
            activity.getString(R.string.sending_file, index + 1, files.size, File(files[index].path).name)
    }
}
