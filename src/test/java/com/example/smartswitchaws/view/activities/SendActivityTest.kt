package com.example.smartswitchaws.view.activities

import V2.PurchaseStore
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import io.paperdb.Paper
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import model.TransferHistory
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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
        PurchaseStore.selectedFiles.apply { clear(); addAll(files) }
        val intent = Intent().putExtra("host", "127.0.0.1").putExtra("port", server.localPort)
        return Robolectric.buildActivity(SendActivity::class.java, intent).setup().get()
    }

    private fun awaitEnd(a: SendActivity) {
        runBlocking { withTimeout(20_000) { a.sendJob!!.join() } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sendsHeaderThenEachFileInOrderAndShowsDone() {
        val txt = File(dir, "a.txt").apply { writeText("hello") }
        val apk = File(dir, "base.apk").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.demo"
            applicationInfo = ApplicationInfo().apply { packageName = "com.demo"; sourceDir = apk.path; nonLocalizedLabel = "Demo" }
        })
        val a = send(txt, apk)
        server.accept().use { s ->
            s.soTimeout = 20_000
            val input = DataInputStream(ObjectInputStream(s.getInputStream()))
            assertEquals(2, input.readInt())
            assertFalse(input.readBoolean())
            assertEquals(3005L, input.readLong())
            for ((f, name) in listOf(txt to "a.txt", apk to "Demo.apk")) {
                assertEquals(f.path, input.readUTF())
                assertEquals(name, input.readUTF())
                assertEquals(f.length(), input.readLong())
                assertArrayEquals(f.readBytes(), ByteArray(f.length().toInt()).also { input.readFully(it) })
            }
        }
        awaitEnd(a)
        assertEquals(View.GONE, a.binding.layoutSending.visibility)
        assertEquals(View.VISIBLE, a.binding.layoutDone.visibility)
        assertEquals(View.INVISIBLE, a.binding.btnAction.visibility)
        val book = Paper.book("data_history_send")
        assertEquals(setOf(txt.path, apk.path), book.allKeys.map { book.read<TransferHistory>(it)!!.originalFilePath }.toSet())

        a.binding.btnDone.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun receiverClosingMidwayShowsBackToHomeAndTheError() {
        val big = File(dir, "big.bin").apply { writeBytes(ByteArray(8 shl 20)) }
        val a = send(big)
        server.accept().use { s -> s.soTimeout = 20_000; DataInputStream(ObjectInputStream(s.getInputStream())).readInt() }
        awaitEnd(a)
        assertEquals("Back to Home", a.binding.btnAction.text.toString())
        assertEquals(View.GONE, a.binding.layoutDone.visibility)
        val message = ShadowDialog.getLatestDialog().requireViewById<TextView>(android.R.id.message)
        assertEquals("An unexpected issue occurred.", message.text.toString())
    }
}
