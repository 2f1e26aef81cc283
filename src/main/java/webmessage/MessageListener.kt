/*
 * Declares the one callback that delivers a posted message together with its origin, main-frame
 * flag and reply handle.
 */
package webmessage

import android.net.Uri
import android.webkit.WebView
import app.wrapper.ReplyProxy

/** Told each message a page posts. */
interface MessageListener {
    fun onPostMessage(view: WebView, message: WebMessageData, uri: Uri, isMainFrame: Boolean, reply: ReplyProxy)
}
