/*
 * Meant to run on the UI thread. It names the type by indexing the file_types array with code, so
 * code must lie within that array, and it swaps the list for the empty message.
 */
package W2

import android.view.View
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.SendDataActivity

/**
 * Shows the browser's empty state for a type with no files. Codes: 0 WhatsApp, 1 other files,
 * 2 images, 3 videos, 4 audios, 5 documents, 6 PDFs, 7 zips, 8 APKs.
 */
class EmptyListRunnable(private val activity: SendDataActivity, private val code: Int) : Runnable {
    override fun run() {
        val type = activity.resources.getStringArray(R.array.file_types)[code]
        activity.binding.emptyText.text = activity.getString(R.string.no_files_found, type)
        activity.binding.emptyText.visibility = View.VISIBLE
        activity.binding.recyclerView.visibility = View.GONE
    }
}
