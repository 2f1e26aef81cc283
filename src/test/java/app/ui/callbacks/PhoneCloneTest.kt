/*
 * Runs PhoneCloneActivity under Robolectric against test content providers, an extra installed app
 * and controllable permissions. It checks the counts, selection sizes, send labels, permission
 * prompts and reward countdown that the screen shows. The providers answer from fixed rows, so
 * every expected number can be traced: 2 contacts, 2 messages, pictures of 1000 and 2000 bytes, a
 * 5000-byte video, audio of 100, 200 and 300 bytes, and one document. Loads post from off the main
 * thread, so tests poll with until before asserting.
 */
package app.ui.callbacks

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.callbacks.refreshPremium
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import model.SelectedFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import utils.AppUtils
import java.io.File
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.junit.After

@RunWith(RobolectricTestRunner::class)
class PhoneCloneTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("my_prefs", 0)

    /** Answers each query with the rows for its uri; without [perm] it throws as the platform does. */
    class Rows(private val perm: String? = null, private val rows: (Uri) -> List<Map<String, Any>>) : ContentProvider() {
        override fun onCreate() = true
        // Builds a MatrixCursor over the requested projection and takes each row's values in
        // projection order; a column missing from a row's map reads as null.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            if (perm != null && RuntimeEnvironment.getApplication().checkSelfPermission(perm) != PERMISSION_GRANTED) throw SecurityException(perm)
            else MatrixCursor(p).apply { rows(uri).forEach { r -> addRow(p!!.map { r[it] }) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * _data and _size are the MediaStore path and size columns that the view model reads.
     */
    private fun file(name: String, size: Long) = mapOf("_data" to "/sdcard/$name", "_size" to size)

    @After
    fun dropPurchases() = BillingClient.purchases.clear()

    @Before
    fun device() {
        ShadowEnvironment.addExternalDir("sdcard")
        ShadowContentResolver.registerProviderInternal("media", Rows { uri ->
            when (uri.pathSegments[1]) {
                "images" -> listOf(file("a.jpg", 1000), file("b.jpg", 2000))
                "video" -> listOf(file("v.mp4", 5000))
                "audio" -> listOf(file("1.mp3", 100), file("2.mp3", 200), file("3.mp3", 300))
                else -> listOf(file("d.pdf", 50))
            }
        })
        // Contact 1 appears twice, so the view model builds two vCards; data1 is the phone-number
        // column.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", Rows(READ_CONTACTS) {
            listOf(1 to "Ann", 1 to "Ann", 2 to "Bob").map { (id, name) -> mapOf("contact_id" to id, "display_name" to name, "data1" to "555") }
        })
        ShadowContentResolver.registerProviderInternal("sms", Rows { listOf(mapOf("body" to "hi"), mapOf("body" to "hello")) })
        // Creates a 2048-byte APK so the apps size asserted later is at least that.
        val apk = File.createTempFile("app", ".apk").apply { writeBytes(ByteArray(2048)) }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.other"
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.example.other"; sourceDir = apk.path }
        })
    }

    /**
     * All-files access is granted or refused through AppOps rather than as a runtime permission.
     */
    private fun storage(granted: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
        if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
    )

    private fun start(storage: Boolean = true, contacts: Boolean = true): PhoneCloneActivity {
        storage(storage)
        if (contacts) shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS)
        return Robolectric.buildActivity(PhoneCloneActivity::class.java).setup().get()
    }

    /** Runs the main looper, with the clock 2 s on so debounced clicks pass, until [done]. */
    private fun until(done: () -> Boolean) {
        // Polls for up to 250 rounds; the short sleep lets worker-thread loads post before the
        // next idle delivers their values.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Audio is the last count checked, and the share button showing marks the screen as ready.
     */
    private fun loaded(a: PhoneCloneActivity) = until { a.binding.tvaudio.text == "3" && a.binding.btnShare.visibility == View.VISIBLE }

    @Test
    fun countsAppsAndSelectedSize() {
        val a = start()
        loaded(a)
        val b = a.binding
        // The order is contacts, SMS, pictures, videos and audio: two contacts after merging, two
        // messages, and the provider rows for the rest.
        assertEquals(listOf("2", "2", "2", "1", "3"), listOf(b.tvcontact, b.tvsms, b.tvpic, b.tvfile, b.tvaudio).map { it.text.toString() })
        assertEquals(View.VISIBLE, b.cl2.visibility)
        assertEquals("Allowed", b.allowbtn.text)
        val apps = a.viewModel.appList
        assertTrue(apps.any { it.filePath.endsWith(".apk") && it.title == "com.example.other" })
        until { b.loadingLayout.visibility == View.INVISIBLE }
        assertTrue(a.viewModel.totalAppsSize >= 2048)
        assertEquals("${apps.size} App's  |  ${AppUtils.formatSize(a.viewModel.totalAppsSize)}", b.tvAppsInfo.text)
        b.contactcl.performClick()
        val vcf = File(a.viewModel.contacts.value!![0].path)
        assertEquals(2, vcf.readText().split("BEGIN:VCARD").size - 1)
        // Selecting contacts alone shows the vCard's own file length.
        assertEquals("Selected: " + AppUtils.formatSize(vcf.length()), b.selectedSizeText.text)
        b.contactcl.performClick(); b.picturesCl.performClick(); b.musicCl.performClick()
        // With contacts toggled off and pictures (3000 B) and music (600 B) on, the 3600 B total
        // shows as 3.52 KB.
        assertEquals("Selected: 3.52 KB", b.selectedSizeText.text)
    }

    @Test
    fun categoryTogglesUpdateSendLabels() {
        val a = start()
        loaded(a)
        val b = a.binding
        b.photosCheck.performClick()
        b.audioCheck.performClick()
        // Two photos plus three audio files make five.
        assertEquals("Send (5) Files", b.sendButton.text)
        assertTrue(PhoneCloneActivity.sharedItems.contains(SelectedFile("/sdcard/a.jpg")))
        // Advancing the clock 2 s lets the next click past the debounce window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        b.photosCheck.performClick()
        // btnShare updates asynchronously after photos are unselected, leaving the three audio
        // files.
        until { b.btnShare.text == "Send (3) Files" }
        assertEquals("Send (3) Files", b.btnShare.text)
        assertFalse(PhoneCloneActivity.sharedItems.contains(SelectedFile("/sdcard/a.jpg")))
        b.documentsCheck.performClick()
        // The document adds one file.
        assertEquals("Send (4) Files", b.sendButton.text)
        b.sendButton.performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(ActivitySelectConnection::class.java.name, next.component!!.className)
        assertEquals("phone_clone_sender", next.getStringExtra("sender_user"))
    }

    @Test
    fun videoToggleNeedsPremium() {
        val a = start()
        loaded(a)
        val b = a.binding
        b.videoCl.performClick()
        // Without premium, the video card does not select.
        assertFalse(b.checkbox6.isSelected)
        // Premium only through the billing stand-in: the test's own purchase, checked by the app.
        BillingClient.purchases.add(Purchase("token", 1, isAcknowledged = true))
        // The acknowledged purchase and the refresh let the app see premium.
        runBlocking { refreshPremium() }
        b.videoCl.performClick()
        assertTrue(b.checkbox6.isSelected)
        // The 5000-byte video alone shows as 4.88 KB.
        assertEquals("Selected: 4.88 KB", b.selectedSizeText.text)
        assertEquals(R.drawable.sq, shadowOf(b.checkbox6.drawable).createdFromResId)
        b.videoCl.performClick()
        // Deselecting empties the video list through a post, so the test waits for it.
        until { a.viewModel.files.value!!.isEmpty() }
        assertEquals(emptyList<SelectedFile>(), a.viewModel.files.value)
        assertEquals("Selected: 0 B", b.selectedSizeText.text)
    }

    @Test
    fun withoutContactsPermissionTheDialogAsksForThem() {
        val a = start(contacts = false)
        loaded(a)
        assertEquals("0", a.binding.tvcontact.text)
        // cl1 shows while the contacts permission is missing, and clicking it opens the request
        // dialog.
        assertEquals(View.VISIBLE, a.binding.cl1.visibility)
        a.binding.cl1.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.allowbtn)!!.performClick()
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(READ_CONTACTS, WRITE_CONTACTS), asked.requestedPermissions.toList())
        // Both contact permissions are requested together under code 101, and the dialog closes.
        assertEquals(101, asked.requestCode)
        assertFalse(dialog.isShowing)
        shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS)
        // Delivering the grant result reloads the data; contacts then read 2, SMS still reads 2
        // and cl1 hides.
        a.onRequestPermissionsResult(101, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        until { a.binding.tvcontact.text == "2" }
        assertEquals(listOf("2", "2", View.GONE), listOf(a.binding.tvcontact.text, a.binding.tvsms.text, a.binding.cl1.visibility))
    }

    @Test
    fun withoutStorageAskedThenGranted() {
        val a = start(storage = false)
        val b = a.binding
        // Without all-files access only the request view shows, and the content list is hidden.
        assertEquals(View.VISIBLE, b.h1.visibility)
        assertEquals(View.GONE, b.clcontacts.visibility)
        assertEquals(app.getString(R.string.allow_access_to_transfer_content), b.tvallow.text)
        b.tvallow.performClick()
        val asked = shadowOf(a).nextStartedActivityForResult.intent
        // tvallow opens the all-files-access settings page for a result.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.action)
        shadowOf(a).receiveResult(asked, 0, null)
        // Returning while access is still refused keeps the list hidden.
        assertEquals(View.GONE, b.clcontacts.visibility)
        b.tvallow.performClick()
        storage(true)
        // The second return, after access is allowed, loads the content.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, 0, null)
        loaded(a)
        assertEquals(View.VISIBLE, b.clcontacts.visibility)
        assertEquals("2", b.tvpic.text)
    }

    @Test
    fun rewardCountdown() {
        val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val expiry = LocalDateTime.now().plusHours(2)
        prefs.edit().putBoolean("isPCRewarded", true).putString("pcRewardExpiryTime", expiry.format(fmt)).commit()
        val a = start()
        shadowOf(Looper.getMainLooper()).idle()
        // An expiry two hours ahead, read a moment later, counts down from 01:59:5x, and the date
        // line shows the expiry day.
        assertTrue(a.binding.rlreward.text.matches(Regex("01:59:5\\d")))
        assertEquals("until " + expiry.format(DateTimeFormatter.ofPattern("dd/MM/yy")), a.binding.tvadsfree123.text)
        // Once paused, the countdown no longer ticks; it starts again on resume.
        val paused = Robolectric.buildActivity(PhoneCloneActivity::class.java).setup().pause().get()
        paused.binding.rlreward.text = ""
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("", paused.binding.rlreward.text)
        // An expiry a minute in the past hides both reward views on the next start.
        prefs.edit().putString("pcRewardExpiryTime", LocalDateTime.now().minusMinutes(1).format(fmt)).commit()
        val b = start().binding
        assertEquals(listOf(View.GONE, View.GONE), listOf(b.rlreward, b.tvadsfree123).map(TextView::getVisibility))
    }
}
