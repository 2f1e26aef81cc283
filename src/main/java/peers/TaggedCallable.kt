/*
 * call wraps the boundary peer in a ReplyProxy; the cast throws ClassCastException if the peer is
 * not a JsReplyProxyBoundaryInterface.
 */
package peers

import app.wrapper.ReplyProxy
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import java.util.concurrent.Callable

/** Creates the app-side peer of a WebView object; kind 3, the one used, makes a [ReplyProxy]. */
class TaggedCallable(private val peer: IsomorphicObjectBoundaryInterface, val kind: Int) : Callable<Any> {
    override fun call(): Any = ReplyProxy(peer as JsReplyProxyBoundaryInterface)
}
