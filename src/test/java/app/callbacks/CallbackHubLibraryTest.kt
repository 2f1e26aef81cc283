/*
 * Exercises CallbackHub under Robolectric for several kind integers passed to its constructor. It
 * checks the tab titles supplied to a TabLayoutMediator, the padding applied from window insets,
 * and the messages logged for failures and for review-task completion. Each test also covers kind
 * 0.
 */
package app.callbacks

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.smartswitchaws.R
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CallbackHubLibraryTest {
    /**
     * The theme is set before any Material widget is built from this context, because TabLayout
     * needs one.
     */
    private val ctx = RuntimeEnvironment.getApplication().apply { setTheme(R.style.Theme_App) }

    @Test
    fun tabLabelsPerKind() {
        val pager = ViewPager2(ctx)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 3
            override fun onCreateViewHolder(p: ViewGroup, t: Int) = object : RecyclerView.ViewHolder(View(ctx)) {}
            override fun onBindViewHolder(h: RecyclerView.ViewHolder, p: Int) {}
        }
        // Each kind labels the first two tabs and leaves the third title null, and kind 0 gets the
        // same labels as 18.
        for ((kind, labels) in mapOf(18 to "sender,receiver", 19 to "upload,download", 0 to "sender,receiver")) {
            val tabs = TabLayout(ctx)
            TabLayoutMediator(tabs, pager, CallbackHub(kind)).attach()
            assertEquals("$labels,null", (0..2).joinToString(",") { "${tabs.getTabAt(it)!!.text}" })
        }
    }

    @Test
    fun insetsPadding() {
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build()
        for (kind in listOf(15, 22, 24, 25, 26, 0)) {
            val view = View(ctx)
            // For every listed kind, the same insets object comes back and the view takes the
            // system-bar insets 1, 2, 3, 4 as its left, top, right and bottom padding.
            assertSame(insets, CallbackHub(kind).onApplyWindowInsets(view, insets))
            assertEquals(listOf(1, 2, 3, 4), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
        }
    }

    @Test
    fun failureAndReviewLogs() {
        val e = Exception("boom")
        for (kind in listOf(2, 3, 4, 5, 6, 7, 8, 0)) CallbackHub(kind).onFailure(e)
        CallbackHub(0).onComplete(Tasks.forResult(null))
        CallbackHub(0).onComplete(Tasks.forException(e))
        val logs = ShadowLog.getLogs().filter { it.tag == "RealtimeDB" || it.tag == "TESTTAG" }.map { it.msg }
        // The expected order follows the calls: kinds 2 to 8, then kind 0, then the successful and
        // the failed review tasks; "create link" is the one failure entry checked without ":
        // boom".
        val want = listOf("update rewards: boom", "create new user entry: boom", "update rewards: boom",
            "create new user entry: boom", "retrieve data: boom", "create link", "retrieve user data: boom",
            "get dynamic link: boom", "launchReview if task", "launchReview else task")
        // Equal sizes mean no other message was logged under these two tags, and each entry is
        // then matched by substring.
        assertEquals(want.size, logs.size)
        want.forEachIndexed { i, text -> assertTrue(logs[i], logs[i].contains(text)) }
    }
}
