/*
 * Counts and collects transferable content by querying content providers, then posts the results
 * to LiveData for the screen to observe. The load methods are independent and may run in any
 * order. Each one goes through the shared query helper, which turns a denied permission into a
 * null cursor so that category reports zero. Item lists go into category LiveData, which
 * getSelectedItems flattens and unselectCategoryItems empties by key. Byte totals land in plain
 * fields, so a reader should use them only after the matching load has run.
 */
package viewmodel

import android.app.Application
import android.database.Cursor
import android.net.Uri
import android.provider.CallLog
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.MediaStore
import android.provider.Telephony
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import model.MediaFile
import model.SelectedFile
import java.io.File

/**
 * Reads the phone's contacts, messages, pictures, videos, audio, documents, call logs and apps
 * through the content providers. The loads run off the main thread, so counts are posted.
 * A missing permission reads as nothing found.
 */
class PhoneCloneViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Item counts, one per category, are posted at the end of each load; documents and call logs
     * have no count LiveData.
     */
    val contactMessage = MutableLiveData<Int>()
    val smsMessage = MutableLiveData<Int>()
    val loadedImagesMessage = MutableLiveData<Int>()
    val videoMessage = MutableLiveData<Int>()
    val audioMessage = MutableLiveData<Int>()

    val photos = MutableLiveData<List<SelectedFile>>()
    /** The videos: the screen's "files" category. */
    val files = MutableLiveData<List<SelectedFile>>()
    val audio = MutableLiveData<List<SelectedFile>>()
    /** One vCard file of the contacts that have a phone number. */
    val contacts = MutableLiveData<List<SelectedFile>>()
    val documents = MutableLiveData<List<SelectedFile>>()

    /**
     * Byte totals are written by the loads as plain fields, so a reader sees zero until the
     * matching load finishes; the SMS total counts body bytes, not database storage.
     */
    var contactsSize = 0L
    var smsSize = 0L
    var picturesSize = 0L
    var videosSize = 0L
    var musicSize = 0L
    var callLogCount = 0

    val appsLiveData = MutableLiveData<ArrayList<MediaFile>>()
    val appList = ArrayList<MediaFile>()
    var totalAppsSize = 0L
    val appsSize get() = totalAppsSize

    /**
     * The keys are the category names that callers pass to unselectCategoryItems, and the map
     * order sets the order of getSelectedItems.
     */
    private val categories = mapOf("photo" to photos, "video" to files, "audio" to audio, "contact" to contacts, "document" to documents)

    /**
     * A SecurityException yields null, so the caller's ?.use skips its loop and the category reads
     * as empty; other exceptions propagate.
     */
    private fun query(uri: Uri, columns: Array<String>, selection: String? = null, args: Array<String>? = null): Cursor? =
        try {
            getApplication<Application>().contentResolver.query(uri, columns, selection, args, null)
        } catch (_: SecurityException) {
            null
        }

    fun loadContacts() {
        // Rows come one per phone number, so a contact can appear several times. Keying by contact
        // id merges those rows into one card, whose FN comes from the first row and which gets one
        // TEL line per row. Rows (1 Ann), (1 Ann), (2 Bob) give two cards, the first with two TEL
        // lines.
        val cards = LinkedHashMap<Long, StringBuilder>()
        query(Phone.CONTENT_URI, arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER))?.use { c ->
            while (c.moveToNext()) {
                cards.getOrPut(c.getLong(0)) { StringBuilder("BEGIN:VCARD\nVERSION:3.0\nFN:${c.getString(1)}\n") }
                    .append("TEL:${c.getString(2)}\n")
            }
        }
        val vcf = File(getApplication<Application>().filesDir, "contacts.vcf")
        // Each card is closed with END:VCARD when joined, and nothing is written when no contact
        // was read.
        if (cards.isNotEmpty()) vcf.writeText(cards.values.joinToString("") { "${it}END:VCARD\n" })
        contactsSize = if (cards.isEmpty()) 0L else vcf.length()
        contacts.postValue(if (cards.isEmpty()) emptyList() else listOf(SelectedFile(vcf.path)))
        contactMessage.postValue(cards.size)
    }

    fun loadSms() {
        var count = 0
        var size = 0L
        // Every row is counted, including one with a null body, which adds zero bytes; size is the
        // UTF-8 length of each body, so "hi" and "hello" total 7.
        query(Telephony.Sms.CONTENT_URI, arrayOf(Telephony.Sms.BODY))?.use { c ->
            while (c.moveToNext()) {
                count++
                size += (c.getString(0) ?: "").toByteArray().size
            }
        }
        smsSize = size
        smsMessage.postValue(count)
    }

    /** Posts the paths and the count of the query's files, and returns their total size. */
    private fun loadFiles(
        uri: Uri, list: MutableLiveData<List<SelectedFile>>, count: MutableLiveData<Int>?,
        selection: String? = null, args: Array<String>? = null,
    ): Long {
        val found = ArrayList<SelectedFile>()
        var size = 0L
        query(uri, arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE), selection, args)?.use { c ->
            while (c.moveToNext()) {
                // A row with a null path is left out of the list, but its size is still added to
                // the total.
                c.getString(0)?.let { found.add(SelectedFile(it)) }
                size += c.getLong(1)
            }
        }
        // The list and count are posted even when empty, so observers learn that the load
        // finished.
        list.postValue(found)
        count?.postValue(found.size)
        return size
    }

    fun loadPictures() {
        picturesSize = loadFiles(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photos, loadedImagesMessage)
    }

    fun loadVideos() {
        videosSize = loadFiles(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, files, videoMessage)
    }

    fun loadAudio() {
        musicSize = loadFiles(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio, audioMessage)
    }

    /** PDF, Word, Excel, PowerPoint and text files. */
    fun loadDocuments() {
        val types = arrayOf(
            "application/pdf", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain",
        )
        // Builds one placeholder per MIME type and passes the types as the arguments, giving
        // "mime_type IN (?,?,?,?,?,?,?,?)" for these eight.
        val selection = MediaStore.MediaColumns.MIME_TYPE + " IN (" + types.joinToString(",") { "?" } + ")"
        // No count LiveData is passed, and the returned size is not stored.
        loadFiles(MediaStore.Files.getContentUri("external"), documents, null, selection, types)
    }

    fun loadCallLogs() {
        // Only the row count is used; a denied permission or a null cursor gives 0.
        callLogCount = query(CallLog.Calls.CONTENT_URI, arrayOf(CallLog.Calls._ID))?.use { it.count } ?: 0
    }

    /** The files of every category still held. */
    fun getSelectedItems(): List<SelectedFile> = categories.values.flatMap { it.value.orEmpty() }

    /** Drops the items held for the category ("video" is used). */
    fun unselectCategoryItems(category: String) {
        // Posts an empty list for a known key; an unknown key does nothing.
        categories[category]?.postValue(emptyList())
    }
}
