/*
 * Keeps the regular files found under shared storage, ordered by path, and buckets them by the
 * first extension set that holds their lowercased extension. So "A.JPG" lands in images, and a
 * file with no extension lands in otherFiles. Each typed getter reads its bucket, which is empty
 * when no file matched. whatsApp filters the same file list by folder, so a file can appear there
 * and in a type list too. selectedFiles is shared with the file list, which toggles entries in it,
 * and with SendActivity, which reads it.
 */
package V2

import android.os.Environment
import java.io.File

/**
 * The files on shared storage, sorted by type, and the ones chosen for sending. Storage is
 * scanned once, on the first read of a list.
 */
object PurchaseStore {
    /** The files tapped in the browser, in tap order. */
    val selectedFiles: MutableList<File> = mutableListOf()

    private val types = listOf(
        setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic"),
        setOf("mp4", "mkv", "3gp", "avi", "mov", "webm"),
        setOf("mp3", "wav", "m4a", "aac", "ogg", "flac", "amr"),
        setOf("doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt", "csv"),
        setOf("pdf"),
        setOf("zip", "rar", "7z", "tar", "gz"),
        setOf("apk"),
    )

    private val root by lazy { Environment.getExternalStorageDirectory() }

    private val files: List<File> by lazy {
        root.walkTopDown().filter { it.isFile }
            .sortedBy { it.path }.toList()
    }

    /** Index in [types], or -1 for an unknown extension. */
    private val byType by lazy {
        files.groupBy { f -> types.indexOfFirst { f.extension.lowercase() in it } }
    }

    val images: List<File> get() = byType[0].orEmpty()
    val videos: List<File> get() = byType[1].orEmpty()
    val audios: List<File> get() = byType[2].orEmpty()
    val documents: List<File> get() = byType[3].orEmpty()
    val pdfs: List<File> get() = byType[4].orEmpty()
    val zips: List<File> get() = byType[5].orEmpty()
    val apks: List<File> get() = byType[6].orEmpty()
    val otherFiles: List<File> get() = byType[-1].orEmpty()

    /** Files of any type kept under a WhatsApp folder. */
    val whatsApp: List<File> by lazy {
        files.filter { f ->
            generateSequence(f.parentFile) { it.parentFile }.takeWhile { it != root }.any { it.name.equals("WhatsApp", true) }
        }
    }
}
