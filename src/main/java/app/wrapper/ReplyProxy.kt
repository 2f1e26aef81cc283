package app.wrapper

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface

/** The app's handle on the page's reply channel. */
class ReplyProxy(val boundary: JsReplyProxyBoundaryInterface)
