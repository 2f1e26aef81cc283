/*
 * Tests SendActivity over real loopback sockets. send fills the shared PurchaseStore.selectedFiles
 * and launches SendActivity at this class's server. awaitEnd waits for the send job and then
 * drains the main looper. The first test runs a complete transfer, going from
 * ActivitySelectConnection to a live ReceiverActivity, and checks the bytes, both screens and both
 * Paper histories. The other two cover a missing address and a receiver that hangs up mid-file.
 */
package com.example.smartswitchaws.view.activities

import V2.PurchaseStore
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.smartswitchaws.R
import io.paperdb.Paper
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import model.TransferHistory
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.DataInputStream
import java.io.File
import java.io.ObjectInputStream
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SendActivityTest {
    private val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
    private val dir = RuntimeEnvironment.getApplication().filesDir

    @After
    fun close() = server.close()

    private fun send(vararg files: File): SendActivity {
        // selectedFiles is process-wide, so it is cleared before this test's files are added.
        PurchaseStore.selectedFiles.apply { clear(); addAll(files) }
        val intent = Intent().putExtra("host", "127.0.0.1").putExtra("port", server.localPort)
        return Robolectric.buildActivity(SendActivity::class.java, intent).setup().get()
    }

    private fun awaitEnd(a: SendActivity) {
        // The timeout stops a stuck transfer from hanging the run; idling afterwards applies the
        // UI changes posted when the job ended.
        runBlocking { withTimeout(20_000) { a.sendJob!!.join() } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun filesReachTheReceiverThroughTheConnectionScreenIntactAndBothHistoriesListThem() {
        val txt = File(dir, "a.txt").apply { writeText("hello") }
        // Each byte is its index cut to a byte, so the 3000 bytes cycle through all 256 values and
        // a shifted or truncated copy would not match.
        val apk = File(dir, "base.apk").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        // The fake package's sourceDir points at base.apk, and its label Demo is the name the
        // receiver saves it under, which gives Demo.apk below.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.demo"
            applicationInfo = ApplicationInfo().apply { packageName = "com.demo"; sourceDir = apk.path; nonLocalizedLabel = "Demo" }
        })
        PurchaseStore.selectedFiles.apply { clear(); addAll(listOf(txt, apk)) }
        // Both books are emptied so the set comparison below sees only this transfer's entries.
        for (name in listOf("data_history_send", "data_history_receive")) Paper.book(name).destroy()
        val port = ServerSocket(0).use { it.localPort }
        val receiver = Robolectric.buildActivity(ReceiverActivity::class.java, Intent().putExtra("port", port)).setup().get()
        val select = Robolectric.buildActivity(ActivitySelectConnection::class.java).setup().get()
        select.requireViewById<EditText>(R.id.hostInput).setText("127.0.0.1")
        select.requireViewById<EditText>(R.id.portInput).setText("$port")
        select.requireViewById<View>(R.id.connectButton).performClick()
        // The intent that ActivitySelectConnection started is reused as-is, so host and port reach
        // SendActivity the way the app passes them; this test does not use the class's own server.
        val a = Robolectric.buildActivity(SendActivity::class.java, shadowOf(select).nextStartedActivity).setup().get()
        awaitEnd(a)
        // The receiver's job is joined separately, because the sender can finish writing before
        // the receiver has saved everything.
        runBlocking { withTimeout(20_000) { receiver.receiveJob!!.join() } }
        shadowOf(Looper.getMainLooper()).idle()

        val saved = listOf(txt to "a.txt", apk to "Demo.apk").map { (f, name) ->
            File(receiver.filesDir, "received/$name").also { assertArrayEquals(f.readBytes(), it.readBytes()) }
        }
        assertEquals("Received 2 files", receiver.binding.statusText.text.toString())
        assertEquals(View.GONE, a.binding.layoutSending.visibility)
        assertEquals(View.VISIBLE, a.binding.layoutDone.visibility)
        assertEquals(View.INVISIBLE, a.binding.btnAction.visibility)
        for ((name, paths) in listOf("data_history_send" to listOf(txt, apk), "data_history_receive" to saved)) {
            val book = Paper.book(name)
            // Compared as sets, so the order in which the book returns its keys does not matter;
            // the send book lists the source paths and the receive book lists the saved ones.
            assertEquals(paths.map { it.path }.toSet(), book.allKeys.map { book.read<TransferHistory>(it)!!.originalFilePath }.toSet())
        }

        a.binding.btnDone.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun connectionScreenStartsNothingWithoutAnAddress() {
        val select = Robolectric.buildActivity(ActivitySelectConnection::class.java).setup().get()
        select.requireViewById<View>(R.id.connectButton).performClick()
        // With both fields empty no activity starts, and a toast asks for the address and port.
        assertNull(shadowOf(select).nextStartedActivity)
        assertEquals("Enter the receiving phone's address and port", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun receiverClosingMidwayShowsBackToHomeAndTheError() {
        // 8 shl 20 is 8,388,608 bytes (8 MiB), so the send is still under way when the server side
        // closes.
        val big = File(dir, "big.bin").apply { writeBytes(ByteArray(8 shl 20)) }
        val a = send(big)
        // Accepts one connection, reads only the leading int under a 20-second read timeout, and
        // then use closes the socket, cutting the sender off partway.
        server.accept().use { s -> s.soTimeout = 20_000; DataInputStream(ObjectInputStream(s.getInputStream())).readInt() }
        awaitEnd(a)
        // On failure the action button offers a way back, and the done layout stays hidden.
        assertEquals("Back to Home", a.binding.btnAction.text.toString())
        assertEquals(View.GONE, a.binding.layoutDone.visibility)
        val message = ShadowDialog.getLatestDialog().requireViewById<TextView>(android.R.id.message)
        assertEquals("An unexpected issue occurred.", message.text.toString())
    }
}
