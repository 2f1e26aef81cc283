package history

import android.content.Intent
import android.os.Environment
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
    fun tapOnSentItemOpensItOrShowsToast() {
        // FileProvider caches its roots for the process, but each test gets new storage folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val file = File(Environment.getExternalStorageDirectory(), "report.pdf").apply { writeText("x") }
        val book = Paper.book("data_history_send")
        book.destroy()
        book.write("1", TransferHistory(file.path, "Sent"))
        book.write("2", TransferHistory("/data/app/com.example.game/base.apk", "Sent"))
        val host = Robolectric.buildActivity(PhoneCloneSendReceive::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HistoryFragment()).commitNow()
        val list = host.requireViewById<RecyclerView>(R.id.historyList)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val started = shadowOf(RuntimeEnvironment.getApplication())

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("application/pdf", opened.type)
        assertEquals("content://com.example.smartswitchaws.provider/external/report.pdf", opened.data.toString())
        assertTrue(opened.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // An installed app's APK lies outside the shared folders FileProvider serves.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertNull(started.nextStartedActivity)
        assertEquals("Already installed", ShadowToast.getTextOfLatestToast())
        book.destroy()
    }
}
