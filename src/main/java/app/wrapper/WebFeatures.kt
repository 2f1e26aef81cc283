/*
 * Each constant carries a WebViewFeature name and asks the installed WebView about it on every
 * call.
 */
package app.wrapper

import androidx.webkit.WebViewFeature

/** WebView features that TaggedHolder checks before using them. */
enum class WebFeatures(private val feature: String) {
    ARRAY_BUFFER(WebViewFeature.WEB_MESSAGE_ARRAY_BUFFER);

    /** Asks the installed WebView; false when there is none. */
    fun isSupported(): Boolean = WebViewFeature.isFeatureSupported(feature)
}
