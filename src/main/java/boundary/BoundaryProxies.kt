package boundary

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/** Views a WebView-side object as a boundary interface. */
object BoundaryProxies {
    /** A proxy of [iface] whose calls go to [handler]; null for a null handler. */
    fun castTo(iface: Class<*>, handler: InvocationHandler?): Any? =
        handler?.let { Proxy.newProxyInstance(iface.classLoader, arrayOf(iface), it) }
}
