/*
 * Maps a file's lower-cased extension through the platform table; for example, PHOTO.JPG gives
 * image/jpeg.
 */
package mime

import android.webkit.MimeTypeMap
import java.io.File

object MimeResolver {
    /** A file's MIME type, found from its extension. */
    class FileType(private val type: String) {
        fun mimeType() = type
    }

    /** An unknown extension gives any type, so every viewer is offered. */
    fun resolve(file: File) =
        FileType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*")
}
