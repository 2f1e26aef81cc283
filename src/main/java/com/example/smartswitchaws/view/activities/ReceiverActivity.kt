/*
 * Binds the server socket on the main thread, then an IO coroutine blocks in receive. receive
 * accepts one sender, reads a header and then each file by its length, and writes a history entry
 * per file. UI changes go through runOnUiThread. ReceiverExitAction closes socket, and onDestroy
 * closes both sockets; closing them is what ends a blocked accept or read.
 */
package com.example.smartswitchaws.view.activities

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import app.ui.callbacks.ReceiverDialogClickListener
import com.example.smartswitchaws.R
import databinding.ActivityReceiverBinding
import io.paperdb.Paper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.TransferHistory
import utils.AppUtils
import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.io.ObjectInputStream
import java.net.ServerSocket
import java.net.Socket

/**
 * The receiving phone's screen. It listens on the extra "port" (else [DEFAULT_PORT]), accepts
 * one sender and saves the files that SendFilesTask sends. Back asks whether to leave; leaving
 * closes [socket] and opens DataSelectionActivity. The extra "alt_flow" marks the other receiving
 * flow for the exit log.
 */
class ReceiverActivity : AppCompatActivity() {
    lateinit var binding: ActivityReceiverBinding

    /** The connection from the sending phone, once made. */
    var socket: Socket? = null
    var isAltFlow = false
    /**
     * Blocking socket calls ignore coroutine cancellation; closing the sockets is what stops this
     * job.
     */
    var receiveJob: Job? = null
    private lateinit var server: ServerSocket

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReceiverBinding(layoutInflater.inflate(R.layout.activity_receiver, null))
        setContentView(binding.root)
        isAltFlow = intent.getBooleanExtra("alt_flow", false)

        val dialog = Dialog(this).apply { setContentView(R.layout.dialog_exit) }
        dialog.requireViewById<View>(R.id.btnStay).setOnClickListener(ReceiverDialogClickListener(dialog, this))
        dialog.requireViewById<View>(R.id.btnLeave).setOnClickListener(ReceiverDialogClickListener(this, dialog))
        onBackPressedDispatcher.addCallback(this) {
            binding.shimmer.visibility = View.GONE
            dialog.show()
        }

        // Bound here, so the sender can connect as soon as the screen is up.
        server = ServerSocket(intent.getIntExtra("port", DEFAULT_PORT))
        receiveJob = CoroutineScope(Dispatchers.IO).launch { receive() }
    }

    /** Reads what SendFilesTask writes, in its order, saving each file in "received". */
    private fun receive() {
        try {
            // use closes the listening socket once one sender is accepted, so no second sender can
            // connect. If onDestroy closes it first, accept throws into the catch.
            val open = server.use { it.accept() }
            socket = open
            // The ObjectInputStream constructor blocks until it reads the stream header that the
            // sender's ObjectOutputStream writes.
            val input = DataInputStream(ObjectInputStream(open.getInputStream()))
            // The reads go in this order: count, flag and total size, then for each file its path,
            // name, length and raw bytes. This order must match the sender's writes exactly.
            val count = input.readInt()
            input.readBoolean() // isCloneMode
            input.readLong() // the total size
            // Under filesDir, which the FileProvider serves, so the history can open each file.
            val folder = File(filesDir, "received").apply { mkdirs() }
            val buffer = ByteArray(1024 * 1024)
            for (i in 0 until count) {
                input.readUTF() // the path on the sending phone
                val name = input.readUTF()
                var left = input.readLong()
                // i + 1 makes the count 1-based, so the second of five files shows 2 and 5.
                runOnUiThread { binding.statusText.text = getString(R.string.receiving_file, i + 1, count, name) }
                val file = File(folder, name)
                file.outputStream().use { out ->
                    while (left > 0) {
                        // Reading at most the bytes left keeps the next file's header out of this
                        // file: a 1,500,000-byte file takes 1,048,576 bytes, then up to 451,424.
                        val read = input.read(buffer, 0, minOf(left, buffer.size.toLong()).toInt())
                        // A -1 before the length is reached means the sender closed mid-file; the
                        // part already written stays on disk.
                        if (read < 0) throw EOFException()
                        out.write(buffer, 0, read)
                        left -= read
                    }
                }
                // The key is the current millis plus the file's index, so each file keeps its own entry.
                Paper.book("data_history_receive").write("${System.currentTimeMillis()}_$i", TransferHistory(file.path, "Received"))
            }
            // Reached only when every file has arrived; count picks the plural form.
            runOnUiThread { binding.statusText.text = resources.getQuantityString(R.plurals.received_files, count, count) }
        } catch (e: Exception) {
            Log.e("ReceiverActivity", "receive: $e")
            // A socket closed on this side means the user left; otherwise the sender stopped.
            if (socket?.isClosed == false) AppUtils.showMessage(this, "An unexpected issue occurred.", R.drawable.ic_error)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closing the server ends a wait in accept when no sender came; closing the socket ends a
        // pending read.
        server.close()
        socket?.close()
    }

    companion object {
        const val DEFAULT_PORT = 8988
    }
}
