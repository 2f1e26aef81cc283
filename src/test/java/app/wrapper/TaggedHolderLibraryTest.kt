/*
 * Exercises TaggedHolder, built from a wrapped object and an integer, in each role the tests
 * cover. These are building content info, feeding a digest, creating enum maps from a generic
 * type, reporting view bounds as JSON, completing coroutines and task sources, collecting flows,
 * measuring a recycler layout and forwarding posted web messages. In the last test, the platform
 * interfaces are built from reflection handlers that answer by method name.
 */
package app.wrapper

import android.app.Activity
import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import channels.SourceFlow
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import flow.DataCollector
import java.lang.reflect.InvocationHandler
import java.lang.reflect.ParameterizedType
import java.security.MessageDigest
import java.util.EnumMap
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import json.JsonTypeException
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.RuntimeEnvironment
import recycler.LayoutParamsWithInsets
import recycler.ViewLayoutHelper
import webmessage.MessageListener
import webmessage.WebMessageData

@RunWith(RobolectricTestRunner::class)
class TaggedHolderLibraryTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun contentInfoBuilder() {
        val uri = Uri.parse("a:b")
        val info = TaggedHolder(ClipData.newPlainText("l", "t"), 1).apply {
            setExtras(Bundle().apply { putString("k", "v") }); setUri(uri); setFlags(1)
        }.build().content.info
        // Source 1 comes from the constructor's integer, while flags, link uri and extras come
        // from the setters.
        assertEquals(listOf(1, 1, uri, "v"), listOf(info.source, info.flags, info.linkUri, info.extras!!.getString("k")))
    }

    @Test
    fun digestOfLongKeyTwice() {
        val holder = TaggedHolder(13)
        val md = MessageDigest.getInstance("MD5")
        repeat(2) { holder.updateDigest(byteArrayOf(7), 42L, md) }
        // Each call digests the byte array and then the long as eight big-endian bytes, so two
        // calls equal the digest of this nine-byte key repeated.
        val key = byteArrayOf(7, 0, 0, 0, 0, 0, 0, 0, 42)
        assertArrayEquals(MessageDigest.getInstance("MD5").digest(key + key), md.digest())
    }

    @Test
    fun enumMapOrJsonTypeException() {
        // An anonymous subclass keeps its generic supertype, so the first type argument is
        // EnumMap<TimeUnit, String> with the key type intact.
        val type = (object : ArrayList<EnumMap<TimeUnit, String>>() {}).javaClass.genericSuperclass as ParameterizedType
        @Suppress("UNCHECKED_CAST")
        val map = TaggedHolder(type.actualTypeArguments[0], 0).createEnumMap() as MutableMap<Any, Any>
        map[TimeUnit.SECONDS] = "s"
        // The map is keyed to TimeUnit and rejects a String key.
        assertThrows(ClassCastException::class.java) { map["x"] = "y" }
        // A raw EnumMap class carries no key type, so creation fails with JsonTypeException.
        assertThrows(JsonTypeException::class.java) { TaggedHolder(EnumMap::class.java, 0).createEnumMap() }
    }

    @Test
    fun viewBoundsJson() {
        // A null view yields zero for every field.
        assertEquals("""{"x":0,"y":0,"width":0,"height":0}""", TaggedHolder(0).buildViewLocationJson(null).toString())
        val view = View(ctx)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(FrameLayout(ctx).apply {
            addView(view, FrameLayout.LayoutParams(30, 40).apply { setMargins(5, 6, 0, 0) })
        })
        ShadowLooper.idleMainLooper()
        val json = TaggedHolder(0).buildViewLocationJson(view)
        // The position equals the margins, and the size equals the layout params.
        assertEquals(listOf(5, 6, 30, 40), listOf("x", "y", "width", "height").map { json.getInt(it) })
    }

    @Test
    fun taskResumesCoroutine() = runBlocking {
        suspend fun await(task: Task<Any?>) =
            suspendCancellableCoroutine<Any?> { task.addOnCompleteListener(Runnable::run, TaggedHolder(it, 0)) }
        assertEquals("done", await(TaskCompletionSource<Any?>().apply { setResult("done") }.task))
        val error = Exception("bad")
        assertSame(error, runCatching { await(Tasks.forException(error)) }.exceptionOrNull())
        assertTrue(runCatching { await(Tasks.forCanceled()) }.exceptionOrNull() is CancellationException)
    }

    @Test
    fun completionSourceResult() {
        val ok = TaskCompletionSource<String>().also { TaggedHolder(it, 0).onSuccess("fine") }
        val failed = TaskCompletionSource<String>().also { TaggedHolder(it, 0).onError("broken") }
        // onSuccess completes the source with the value, and onError fails it with an exception
        // carrying the message.
        assertEquals(listOf("fine", "broken"), listOf(ok.task.result, failed.task.exception!!.message))
    }

    @Test
    fun collectsFlow() = runBlocking {
        val got = mutableListOf<Any?>()
        TaggedHolder(SourceFlow(flowOf(1, "two", null)), 0).collectFlow(object : DataCollector {
            override suspend fun emit(value: Any?) { got.add(value) }
        })
        // Every value, null included, is emitted in order.
        assertEquals(listOf(1, "two", null), got)
    }

    @Test
    fun recyclerMeasurements() {
        val parent = FrameLayout(ctx).apply { setPadding(0, 10, 0, 20) }
        val child = View(ctx).also(parent::addView)
        parent.layout(0, 0, 100, 300)
        child.layoutParams = LayoutParamsWithInsets(100, 100).apply {
            decorInsets.set(0, 8, 0, 8)
            setMargins(0, 4, 0, 4)
        }
        child.layout(0, 100, 100, 200)
        val h = TaggedHolder(ViewLayoutHelper(parent), 0)
        // 88 equals the child's top of 100 less its 8 decor inset and 4 margin, and 212 equals its
        // bottom of 200 plus the same.
        assertEquals(listOf(child, 280, 10, 88, 212),
            listOf(h.getViewAt(0), h.getMaxScrollOffset(), h.getCount(), h.measureTopInset(child), h.measureBottomInset(child)))
    }

    @Test
    fun postedMessage() {
        // Payload and data both say "hi"; either branch reaches the listener, with the page's port.
        val port = InvocationHandler { _, _, _ -> null }
        // getType answers 0, and every other payload method answers "hi".
        val payload = InvocationHandler { _, m, _ -> if (m.name == "getType") 0 else "hi" }
        // The message returns the port array and payload by method name and "hi" for any other
        // call.
        val message = InvocationHandler { _, m, _ ->
            mapOf("getPorts" to arrayOf(port), "getMessagePayload" to payload)[m.name] ?: "hi"
        }
        // The reply handler runs the Callable in its first argument on the calling thread.
        val reply = InvocationHandler { _, _, args -> (args[0] as Callable<*>).call() }
        val got = mutableListOf<Any>()
        val listener = object : MessageListener {
            override fun onPostMessage(view: WebView, message: WebMessageData, uri: Uri, isMainFrame: Boolean, reply: ReplyProxy) {
                got.addAll(listOf(message.data!!, uri, isMainFrame, message.ports.size))
            }
        }
        val uri = Uri.parse("a:b")
        TaggedHolder(listener, 0).onPostMessage(WebView(ctx), message, uri, true, reply)
        // The listener received the text, the origin, the main-frame flag and one port.
        assertEquals(listOf("hi", uri, true, 1), got)
    }
}
