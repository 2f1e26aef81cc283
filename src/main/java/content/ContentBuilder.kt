/*
 * Callers set the extras, URI and flags, then call build to get a ContentPayload.
 */
package content

import android.net.Uri
import android.os.Bundle

/** Builds the content passed to a view's receiver. */
interface ContentBuilder {
    fun setExtras(bundle: Bundle)

    fun setUri(uri: Uri)

    fun setFlags(flags: Int)

    fun build(): ContentPayload
}
