/*
 * Tests the history list shown by PhoneCloneSendReceive. One received entry and one sent entry are
 * written to their Paper books, and the list is forced through measure and layout. The two rows
 * are then read and clicked. A received file opens through a FileProvider content URI with read
 * permission granted. The sent APK lies outside the provider's roots, so clicking it starts
 * nothing and shows a toast.
 */
package history

import android.content.Intent
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import io.paperdb.Paper
import model.TransferHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {
    @Test
    fun hubListsReceivedThenSentFilesAndATapOpensOneOrShowsToast() {
        // FileProvider caches its roots for the process, but each test gets new storage folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val app = RuntimeEnvironment.getApplication()
        val clip = File(app.filesDir, "received/clip.mp4").apply { parentFile!!.mkdirs(); writeText("x") }
        // Each book is destroyed before its write, so exactly one entry per direction is listed.
        val received = Paper.book("data_history_receive").apply { destroy() }
        received.write("1", TransferHistory(clip.path, "Received"))
        val sent = Paper.book("data_history_send").apply { destroy() }
        sent.write("1", TransferHistory("/data/app/com.example.game/base.apk", "Sent"))
        val host = Robolectric.buildActivity(PhoneCloneSendReceive::class.java).setup().get()
        val list = host.requireViewById<RecyclerView>(R.id.historyList)
        // Measuring with 0 (UNSPECIFIED) and laying out at 1000x1000 gives the list room, so both
        // rows get view holders without a real window pass.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView as TextView }
        // Received entries are listed before sent ones.
        assertEquals(listOf("Received: clip.mp4", "Sent: base.apk"), rows.map { it.text.toString() })
        val started = shadowOf(app)

        rows[0].performClick()
        val opened = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("video/mp4", opened.type)
        // received/clip.mp4 is the file's path under filesDir, mapped through the provider's
        // "files" root.
        assertEquals("content://com.example.smartswitchaws.provider/files/received/clip.mp4", opened.data.toString())
        // The read-grant flag lets the viewing app open the content URI.
        assertTrue(opened.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // An installed app's APK lies outside the shared folders FileProvider serves.
        rows[1].performClick()
        // No activity starts for a path FileProvider cannot map; the toast stands in for it.
        assertNull(started.nextStartedActivity)
        assertEquals("Already installed", ShadowToast.getTextOfLatestToast())
    }
}
