/*
 * Streams the activity's selected files over a socket and records each sent file in local history.
 * send writes a header of file count, clone flag and total byte size. For each file, sendFile then
 * writes its path, display name and length, followed by exactly that many raw bytes, and posts
 * progress to the UI thread. Both methods share the object and data streams that send creates and
 * stores on the activity. A failure on any file reports the error, cancels the send job and stops
 * the loop.
 */
package app.ui.callbacks

import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.SendActivity
import analytics.EventLogger
import io.paperdb.Paper
import model.SelectedFile
import model.TransferHistory
import progress.ProgressRunnable
import runners.CurrentFileRunnable
import utils.EventNames
import utils.AppUtils
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.ObjectOutputStream
import java.net.Socket
import kotlin.jvm.internal.Ref

class SendFilesTask(
    private val socket: Socket,
    private val activity: SendActivity
) {
    fun send() {
        try {

            val items: List<SelectedFile> = activity.selectedFiles
            var totalSize: Long = 0L
            for (item: SelectedFile in items) {
                // A missing path adds 0, as File.length() returns 0 for it.
                totalSize += File(item.path).length()
            }

            Log.e("TESTAG", "Sending totalSize: $totalSize")

            // One counter is shared across all files, so progress runs from 0 to totalSize over
            // the whole transfer rather than per file.
            val sentCount: Ref.LongRef = Ref.LongRef()
            Log.d(ContentValues.TAG, "run: try 1st")
            // ObjectOutputStream writes its stream header on creation, so the receiver has to open
            // a matching ObjectInputStream before it can read the count.
            activity.objectOutputStream = ObjectOutputStream(socket.getOutputStream())
            activity.dataOutputStream = DataOutputStream(activity.objectOutputStream)
            // The header order is count, clone flag, total size; the receiver must read them in
            // this order.
            activity.dataOutputStream?.writeInt(items.size)

            activity.dataOutputStream?.writeBoolean(activity.isCloneMode)
            activity.dataOutputStream?.writeLong(totalSize)


            for (i in items.indices) {
                // This is posted before each file so the UI names the file about to be sent; the
                // runnable runs later on the UI thread.
                activity.runOnUiThread(CurrentFileRunnable(activity, i, 2))
                try {
                    sendFile(i, totalSize, sentCount)
                } catch (e: Exception) {
                    reportError(e)
                    // break skips the remaining files, but finish still runs. reportError has
                    // cancelled the send job, so finish then shows nothing.
                    break
                }
            }
            finish()
        } catch (e: Exception) {
            Log.e(ContentValues.TAG, "run: Exception 3:$e")
            // Failures in stream setup or the header land here and skip finish.
            reportError(e)
        }
    }

    private fun sendFile(i: Int, totalSize: Long, sentCount: Ref.LongRef) {
        var file: File

        val filePath = activity.selectedFiles[i].path
        val originalFileName: String
        Log.e("TESTAG", "Sending totalSize: $totalSize")
        // Non-APK paths are sent as they are. An .apk path is mapped to a package name, and that
        // package's sourceDir is sent instead, named after the app's label.
        if (!filePath.endsWith(".apk")) {
            file = File(filePath)
            originalFileName = file.name
        } else {
            val packageName: String = SendActivity.getPackageNameFromPath(activity, filePath)
            try {
                file = File(
                    activity.packageManager.getApplicationInfo(packageName, 0).sourceDir
                )
            } catch (e: Exception) {
                // With an empty path the length below is 0, and opening the stream throws, which
                // ends the send through reportError.
                file = File("")
            }

            var applicationInfo: ApplicationInfo? = null
            try {
                applicationInfo = activity.packageManager.getApplicationInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                applicationInfo = null
            }

            // This falls back to the package name when the app info is missing, e.g. a package
            // com.x is sent as com.x.apk.
            val label = applicationInfo?.let { activity.packageManager.getApplicationLabel(it) }
                ?: packageName
            originalFileName = (label as String) + ".apk"

        }
        val fileSize = file.length()
        val buffer = ByteArray(1024 * 1024)

        // The per-file header is path, display name, then length; writeUTF limits each string to
        // 65535 encoded bytes.
        activity.dataOutputStream?.writeUTF(file.path)
        activity.dataOutputStream?.writeUTF(originalFileName)
        activity.dataOutputStream?.writeLong(fileSize)

        var bytesSentForFile: Long = 0L

        var bytesRead: Int = 0
        // Sending stops at the size already written, even if the file grew; a file that shrank
        // fails, as the receiver would read the next file's bytes as this one's. With a 1 MB
        // buffer, a 3 MB file takes at least three reads and three progress posts.
        FileInputStream(file).use { fileInputStream ->
            while (bytesSentForFile < fileSize &&
                (fileInputStream.read(buffer, 0, minOf(buffer.size.toLong(), fileSize - bytesSentForFile).toInt())
                    .also { bytesRead = it }) != -1
            ) {
                val bytesToSend = bytesRead.toLong()
                bytesSentForFile += bytesToSend
                sentCount.element += bytesToSend
                activity.dataOutputStream?.write(buffer, 0, bytesRead)
                // One progress runnable is posted per read, and all share the same counter, so a
                // runnable may show a later value than at posting time.
                activity.runOnUiThread(ProgressRunnable(sentCount, totalSize, activity, 2))
            }
        }
        if (bytesSentForFile < fileSize) throw EOFException(file.path)
        // The history key is the current millis plus the file's index, so each sent file keeps
        // its own entry.
        val historyItem = TransferHistory(
            originalFilePath = file.path,
            type = "Sent"
        )

        //HANDLE DATA HISTORY
        Paper.book("data_history_send").write("${System.currentTimeMillis()}_$i", historyItem)

        // Flushing after each file pushes the buffered bytes out, so the receiver gets this whole
        // file without waiting for the next one.
        activity.objectOutputStream?.flush()

        // Step 0 hides the send confirmation text.
        activity.runOnUiThread(SendUiRunnable(activity, 0))
    }

    private fun reportError(e: Exception) {
        // Step 1 relabels the action button to Back to Home. The user sees only the fixed message
        // below, while the exception text goes only to the log.
        activity.runOnUiThread(SendUiRunnable(activity, 1))

        val errorMessage = "An unexpected issue occurred."

        AppUtils.showMessage(activity, errorMessage, R.drawable.ic_error)
        Log.e("TAG", "Sending Files: Exception1: ${e.localizedMessage}")

        if (activity.isCloneMode) EventLogger(activity, 23).log(EventNames.CLONE_SEND_FAILED, "true")
        else EventLogger(activity, 23).log(EventNames.SEND_FAILED, "true")
        // Cancelling the job here is what keeps finish from showing the done screen after a failed
        // file.
        if (activity.sendJob!!.isActive) {
            if (!activity.sendJob!!.isCompleted) activity.sendJob!!.cancel(null)
        }
        if (activity.dialog != null && activity.dialog!!.isShowing) activity.dialog!!.dismiss()
    }


    /**
     * The done screen appears only while the send job is still active, so a cancelled or completed
     * job leaves the screen as it is.
     */
    private fun finish() {
        if (activity.sendJob!!.isActive) {
            activity.runOnUiThread(SendUiRunnable(activity, 2))
        }
    }
}
