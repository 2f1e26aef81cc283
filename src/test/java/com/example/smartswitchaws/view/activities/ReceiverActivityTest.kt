/*
 * Tests ReceiverActivity's back dialog and how it copes with a sender that stops mid-stream. The
 * first test runs the Stay and Leave flow twice, with and without the global interstitial flag,
 * against a loopback server socket. The second test writes a hand-built transfer to the activity's
 * own listening port and waits on its receive job. It then checks the saved file, the receive
 * history book, the status text and the error dialog.
 */
package com.example.smartswitchaws.view.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import io.paperdb.Paper
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import model.TransferHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.DataOutputStream
import java.io.File
import java.io.ObjectOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

@RunWith(RobolectricTestRunner::class)
class ReceiverActivityTest {
    @Test
    fun backDialogStaysOrExitsToDataSelectionClosingTheSocket() {
        // The server never accepts; the client's connect completes through the backlog of 1, which
        // is all the socket-closing check needs.
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { server ->
            // With the interstitial on, the exit runs through ReceiverExitAction; off, inline.
            for (interstitial in listOf(true, false)) {
                // App.isInterstitialEnabled is shared by the whole process, so it is reset after
                // the loop.
                App.isInterstitialEnabled = interstitial
                val a = Robolectric.buildActivity(ReceiverActivity::class.java, Intent().putExtra("port", 0)).setup().get()
                // The activity's socket is replaced with one to this test's server, so its closing
                // can be seen after Leave.
                a.socket = Socket("127.0.0.1", server.localPort)
                a.onBackPressedDispatcher.onBackPressed()
                val dialog = ShadowDialog.getLatestDialog()
                assertTrue(dialog.isShowing)
                // The shimmer is hidden while the dialog is up and must be visible again after
                // Stay.
                assertEquals(View.GONE, a.binding.shimmer.visibility)

                dialog.requireViewById<View>(R.id.btnStay).performClick()
                assertFalse(dialog.isShowing)
                assertEquals(View.VISIBLE, a.binding.shimmer.visibility)
                assertFalse(a.isFinishing)

                a.onBackPressedDispatcher.onBackPressed()
                // dialog is the instance fetched on the first back press, so this clicks on that
                // same dialog, which the second press must show again.
                dialog.requireViewById<View>(R.id.btnLeave).performClick()
                assertFalse(dialog.isShowing)
                assertTrue(a.socket!!.isClosed)
                assertTrue(a.isFinishing)
                assertEquals(DataSelectionActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            }
            // Resets the shared flag to true so later tests in the process are not left with it
            // off.
            App.isInterstitialEnabled = true
        }
    }

    @Test
    fun senderCutOffMidwayKeepsTheFinishedFileAndShowsTheError() {
        val book = Paper.book("data_history_receive").apply { destroy() }
        // Binding port 0 and closing at once yields a free port number for the activity to listen
        // on.
        val port = ServerSocket(0).use { it.localPort }
        val a = Robolectric.buildActivity(ReceiverActivity::class.java, Intent().putExtra("port", port)).setup().get()
        Socket("127.0.0.1", port).use { s ->
            DataOutputStream(ObjectOutputStream(s.getOutputStream())).apply {
                // Stream layout: a count of 2, a boolean false, and a long 105 (5 + 100), then for
                // each file its path, name, length and bytes. b.bin announces 100 bytes but only
                // 10 follow before the socket closes, so the receiver reaches end of stream
                // partway through the file.
                writeInt(2); writeBoolean(false); writeLong(105)
                writeUTF("/sdcard/a.txt"); writeUTF("a.txt"); writeLong(5); write("hello".toByteArray())
                writeUTF("/sdcard/b.bin"); writeUTF("b.bin"); writeLong(100); write(ByteArray(10))
                // flush pushes the object stream's buffered block data out before use closes the
                // socket; without it the receiver could get nothing.
                flush()
            }
        }
        // The 20-second timeout stops the test from hanging if the receive loop never ends; idling
        // afterwards applies the UI updates it posted.
        runBlocking { withTimeout(20_000) { a.receiveJob!!.join() } }
        shadowOf(Looper.getMainLooper()).idle()

        val saved = File(a.filesDir, "received/a.txt")
        assertEquals("hello", saved.readText())
        // The history book holds only a.txt's saved path: the cut-off b.bin leaves no entry.
        assertEquals(listOf(saved.path), book.allKeys.map { book.read<TransferHistory>(it)!!.originalFilePath })
        // The status keeps showing the file that was in progress when the stream broke.
        assertEquals("Receiving 2 of 2: b.bin", a.binding.statusText.text.toString())
        val message = ShadowDialog.getLatestDialog().requireViewById<TextView>(android.R.id.message)
        assertEquals("An unexpected issue occurred.", message.text.toString())
    }
}
