/*
 * Tests SendDataActivity, which lists files by its "type" extra. One file is written per category
 * under Robolectric's external storage root. For each type the adapter's files are compared by
 * name in listing order, and a type with no files must show the empty text. Selection goes through
 * the shared PurchaseStore.selectedFiles: one cell is toggled on and off while the count, size and
 * send button are watched. The send and back buttons are then checked.
 */
package com.example.smartswitchaws.view.activities

import V2.PurchaseStore
import a3.FileAdapter
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SendDataActivityTest {
    private fun open(type: String) =
        Robolectric.buildActivity(SendDataActivity::class.java, Intent().putExtra("type", type)).setup().get()

    @Test
    fun listsStorageFilesByTypeShowsEmptyStateAndButtonsGoBackAndOn() {
        val root = Environment.getExternalStorageDirectory()
        // Each file's text is its own relative path, which fixes the sizes checked below.
        for (p in listOf("DCIM/a.jpg", "Movies/b.mp4", "WhatsApp/Media/c.png", "Download/d.pdf", "e.xyz")) {
            File(root, p).apply { parentFile!!.mkdirs(); writeText(p) }
        }
        PurchaseStore.selectedFiles.clear()
        // c.png is expected under both Images and WhatsApp, so a file in WhatsApp/Media counts for
        // both; e.xyz at the root falls under Other.
        val listed = mapOf("Images" to "a.jpg c.png", "Videos" to "b.mp4", "Pdf" to "d.pdf", "WhatsApp" to "c.png", "Other" to "e.xyz")
        for ((type, names) in listed) {
            val a = open(type)
            // The type is passed as the assertion message, so a failure names its category.
            assertEquals(type, names, (a.binding.recyclerView.adapter as FileAdapter).files.joinToString(" ") { it.name })
            assertEquals(View.GONE, a.binding.emptyText.visibility)
        }

        // No .zip file exists, so Zip shows the empty text and hides the list.
        val zip = open("Zip")
        assertEquals(View.VISIBLE, zip.binding.emptyText.visibility)
        assertEquals("No zip files found", zip.binding.emptyText.text.toString())
        assertEquals(View.GONE, zip.binding.recyclerView.visibility)

        val images = open("Images")
        // Idling lets the list lay out, so position 1, which is c.png per the Images order above,
        // has a view holder.
        shadowOf(Looper.getMainLooper()).idle()
        val cell = images.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView
        cell.performClick()
        assertEquals(listOf("c.png"), PurchaseStore.selectedFiles.map { it.name })
        // c.png holds its 20-byte path.
        assertEquals("1", images.binding.selectedCountText.text.toString())
        // 20 bytes is 0.0195 as a fraction of 1024, or 0.02 of 1000; either rounds to 0.02 at two
        // decimals.
        assertEquals("0.02 Kb", images.binding.totalSizeText.text.toString())
        assertEquals(View.VISIBLE, images.binding.sendButton.visibility)
        // A second click on the same cell deselects it, dropping the count to 0 and hiding the
        // send button.
        cell.performClick()
        assertTrue(PurchaseStore.selectedFiles.isEmpty())
        assertEquals("0", images.binding.selectedCountText.text.toString())
        assertEquals(View.INVISIBLE, images.binding.sendButton.visibility)

        // performClick runs the listener even though the button is invisible, so the next screen
        // starts here with nothing selected.
        images.binding.sendButton.performClick()
        val next = shadowOf(images).nextStartedActivity
        assertEquals(ActivitySelectConnection::class.java.name, next.component!!.className)
        assertEquals("sender", next.getStringExtra("user"))
        images.binding.backButton.performClick()
        assertTrue(images.isFinishing)
    }
}
