/*
 * Takes a snapshot of the files to send in onCreate, either the phone-clone items or the browser
 * selection mapped by path. It then starts an IO job that opens the socket and hands it to
 * SendFilesTask. The job is created lazily and started only after sendJob is set. Back asks
 * through the exit dialog only while that job is active. onDestroy cancels the job and closes the
 * socket, which ends a blocked write.
 */
package com.example.smartswitchaws.view.activities

import V2.PurchaseStore
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import app.ui.callbacks.SendClickListener
import app.ui.callbacks.SendFilesTask
import app.ui.callbacks.SendUiRunnable
import app.wrapper.TaggedHolder
import com.example.smartswitchaws.R
import databinding.ActivitySendBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.SelectedFile
import utils.AppUtils
import java.io.DataOutputStream
import java.io.ObjectOutputStream
import java.net.Socket

/**
 * Sends the chosen files to the receiving phone at the extras "host" and "port". With the extra
 * "sender_user" set to "phone_clone_sender" it sends the phone-clone selection, otherwise the
 * browser's. Back while sending asks first; leaving the screen stops the sending.
 */
class SendActivity : AppCompatActivity() {
    lateinit var binding: ActivitySendBinding
    var isCloneMode = false
    var dialog: Dialog? = null
    var selectedFiles: List<SelectedFile> = emptyList()
    var objectOutputStream: ObjectOutputStream? = null
    var dataOutputStream: DataOutputStream? = null
    var sendJob: Job? = null

    /** The connection to the receiver, once open. */
    var socket: Socket? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySendBinding(layoutInflater.inflate(R.layout.activity_send, null))
        setContentView(binding.root)
        isCloneMode = intent.getStringExtra("sender_user") == "phone_clone_sender"
        // filterIsInstance keeps only SelectedFile items. The list is built once, so later changes
        // to either source are not seen.
        selectedFiles = if (isCloneMode) PhoneCloneActivity.sharedItems.filterIsInstance<SelectedFile>()
        else PurchaseStore.selectedFiles.map { SelectedFile(it.path) }

        val dialog = Dialog(this).apply { setContentView(R.layout.dialog_exit) }
        this.dialog = dialog
        dialog.requireViewById<View>(R.id.btnStay).setOnClickListener(SendClickListener(this, 0))
        dialog.requireViewById<View>(R.id.btnLeave).setOnClickListener(SendClickListener(this, 1))
        binding.backButton.setOnClickListener(SendClickListener(this, 2))
        binding.btnAction.setOnClickListener(SendClickListener(this, 4))
        binding.btnDone.setOnClickListener(SendClickListener(this, 5))
        onBackPressedDispatcher.addCallback(this) {
            // Once the job has ended or failed, back simply finishes.
            if (sendJob?.isActive == true) {
                binding.shimmer.visibility = View.GONE
                dialog.show()
            } else finish()
        }
        binding.adContainer.load(TaggedHolder(this, 0))

        val host = intent.getStringExtra("host")
        // A missing port gives -1, and a missing host makes host!! throw. Both fail inside the
        // try, so the user sees connecting_failed.
        val port = intent.getIntExtra("port", -1)
        // Started only once assigned: SendFilesTask reads sendJob from inside the job.
        sendJob = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
            val open = try {
                Socket(host!!, port)
            } catch (e: Exception) {
                Log.e("SendActivity", "connect: $e")
                runOnUiThread(SendUiRunnable(this@SendActivity, 1))
                AppUtils.showMessage(this@SendActivity, getString(R.string.connecting_failed), R.drawable.ic_error)
                return@launch
            }
            // Stored so that onDestroy can close it from the main thread.
            socket = open
            // Closed once sent, or once a file fails, so the receiver sees the end either way.
            open.use { SendFilesTask(it, this@SendActivity).send() }
        }
        sendJob!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling alone would not stop a blocked socket write; the close that follows does.
        sendJob?.cancel()
        socket?.close()
    }

    companion object {
        /** The package of the installed app whose APK is at [path], else of the APK file there. */
        fun getPackageNameFromPath(context: Context, path: String): String {
            // Looks first for an installed app whose sourceDir equals path, then parses the file
            // as an APK; if both fail, the result is "".
            val pm = context.packageManager
            return pm.getInstalledApplications(0).firstOrNull { it.sourceDir == path }?.packageName
                ?: pm.getPackageArchiveInfo(path, 0)?.packageName ?: ""
        }
    }
}
