/*
 * Runs the phone-clone selection screen. The screen first checks storage access, which is
 * all-files access on Android 11 and later and the legacy read/write permissions before that.
 * Without access it shows a permission prompt with running shimmers; with access it shows the
 * category rows and starts the view model loaders, whose LiveData observers write each count into
 * its row. Row clicks flip a view's isSelected flag, and updateSelectedSize adds up the view
 * model's sizes for the selected rows. onResume loads the banner and starts the reward countdown,
 * and onPause cancels that countdown and logs either a navigation or an exit.
 */
package com.example.smartswitchaws.view.activities

import ads.BannerAdLoader
import analytics.EventLogger
import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.ui.callbacks.DebouncedClickListener
import app.ui.callbacks.InstalledAppsLoader
import app.ui.callbacks.PhoneClonePermissionHandler
import app.ui.callbacks.PhoneCloneSelectionAction
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import databinding.ActivityPhoneCloneBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.OpenFileListener
import utils.AnalyticsEvents
import utils.AppUtils
import utils.PrefUtils
import viewmodel.PhoneCloneViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * Grant results come back two ways: runtime requests arrive in onRequestPermissionsResult, and the
 * all-files settings flow returns through the launcher to a PhoneClonePermissionHandler.
 */
class PhoneCloneActivity : AppCompatActivity(), OpenFileListener {
    /**
     * Inflated and assigned at the start of onCreate, before any other member reads it.
     */
    lateinit var binding: ActivityPhoneCloneBinding
    var loadingDialog: Dialog? = null
    lateinit var prefs: SharedPreferences

    /**
     * Registered in onCreate, because registerForActivityResult has to be called before the
     * activity is started. requestStoragePermission hands it to AppUtils on Android 11 and later.
     */
    lateinit var manageAllFilesPermissionLauncher: ActivityResultLauncher<Intent>


    /**
     * Builds and shows the contacts permission prompt. Touching outside or pressing back does not
     * close it, so only the title, deny, cancel and allow views can dismiss it. Only allow
     * requests READ_CONTACTS and WRITE_CONTACTS, and its result is handled under request code 101.
     */
    fun showDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setContentView(R.layout.contacts_permission_layout)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.setCanceledOnTouchOutside(false)

        // The title is read as nullable and used with a safe call. The three views below are typed
        // non-null, so a layout without those ids would fail on the first click-listener call.
        val promptTitleText = dialog.findViewById<TextView>(R.id.tv35)
        val allowButton: ConstraintLayout = dialog.findViewById(R.id.allowbtn)
        val denyButton: ConstraintLayout = dialog.findViewById(R.id.denybtn)
        val cancel: ImageView = dialog.findViewById(R.id.ivcancel)
        promptTitleText?.setOnClickListener {
            dialog.dismiss()
        }
        denyButton.setOnClickListener { dialog.dismiss() }
        allowButton.setOnClickListener {
            // This uses request code 101, not AllFilesPermissionRequestCode: its grant hides the
            // contacts prompt and reloads the contacts in onRequestPermissionsResult.
            requestPermissions(
                arrayOf(
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS
                ), 101
            )
            dialog.dismiss()
        }
        cancel.setOnClickListener({
            dialog.dismiss()
        })

        try {
            dialog.show()

        } catch (e: Exception) {
        }

        dialog.show()
    }
    /**
     * contentLoaded is set when onCreate shows the content and starts the observers, and reset
     * when storage access is missing. In the shown code it is read only in onCreate.
     */
    var contentLoaded = false
    var navigatingAway = false

    /**
     * Stops the animation of the five placeholder shimmers once content is shown. It never calls
     * hideShimmer.
     */
    fun stopShimmers() {
        with(binding) {
            shimmerCatagories.stopShimmer()
            shimmerFiles.stopShimmer()
            shimmerContacts.stopShimmer()
            shimmerSms.stopShimmer()
            shimmerLog.stopShimmer()
        }
    }
    /**
     * showShimmer(true) turns on the shimmer overlay and then each placeholder is started. The
     * placeholders run from the first frame of onCreate, and again whenever storage access is
     * found missing or denied.
     */
    fun resetLoadingViews() {
        with(binding) {
            shimmerCatagories.showShimmer(true)
            shimmerFiles.showShimmer(true)
            shimmerContacts.showShimmer(true)
            shimmerSms.showShimmer(true)
            shimmerLog.showShimmer(true)

            shimmerCatagories.startShimmer()
            shimmerFiles.startShimmer()
            shimmerContacts.startShimmer()
            shimmerSms.startShimmer()
            shimmerLog.startShimmer()
        }
    }
    /**
     * Android 11 (API 30) and later use all-files access; older versions defer to AppUtils.
     * onCreate, onResume and requestStoragePermission repeat this same check inline.
     */
    fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            AppUtils.hasStoragePermission(this)
        }
    }
    /**
     * Shows h1 and relabels tvallow as an access request. It hides the size text, the category
     * rows and cl2, and leaves cl1 and constraintp as they are.
     */
    fun showPermissionRequiredState() {
        binding.h1.visibility = View.VISIBLE
        binding.tvallow.text = getString(R.string.allow_access_to_transfer_content)

        binding.selectedSizeText.visibility = View.GONE
        binding.clcontacts.visibility = View.GONE
        binding.clmessages.visibility = View.GONE
        binding.clpics.visibility = View.GONE
        binding.clvideos.visibility = View.GONE

        binding.clapps.visibility = View.GONE
        binding.cl2.visibility = View.GONE

    }
    /**
     * Switches from the permission prompt to the category list. The contacts row has two states,
     * chosen by the check below.
     */
    fun showContentState() {
        binding.logvisi.visibility = View.GONE
        binding.log.visibility = View.GONE
        binding.txtfile.visibility = View.GONE
        binding.txtcontact.visibility = View.GONE
        binding.txtsms.visibility = View.GONE

        binding.selectedSizeText.visibility = View.VISIBLE
        // With storage granted but either contacts permission missing, cl1 and constraintp show
        // the prompt and cl1's click opens showDialog. In every other case cl2 shows the allowed
        // label with a running checkbox shimmer.
        if (hasStoragePermission() && !hasContactsPermissions()) {
            binding.cl1.visibility = View.VISIBLE
            binding.loadingAnimation.visibility = View.INVISIBLE

            binding.constraintp.visibility = View.VISIBLE

            binding.cl2.visibility = View.GONE
        } else {
            binding.cl1.visibility = View.GONE
            binding.constraintp.visibility = View.GONE
            binding.cl2.visibility = View.VISIBLE
            binding.allowbtn.text = getString(R.string.allowed)
            binding.shimmercheckbox.showShimmer(true)
            binding.shimmercheckbox.startShimmer()
        }
        binding.tvallow.visibility = View.VISIBLE
        binding.h1.visibility = View.GONE

        binding.tvallow.text = getString(R.string.select_items_to_transfer)

        binding.clcontacts.visibility = View.VISIBLE
        binding.clmessages.visibility = View.VISIBLE
        binding.clapps.visibility = View.VISIBLE
        binding.clpics.visibility = View.VISIBLE
        binding.clvideos.visibility = View.VISIBLE


        // These labels hold category names only until each observer in observeViewModel overwrites
        // them with its loaded total.
        binding.tvcontact.text = getString(R.string.all_contacts)
        binding.tvsms.text = getString(R.string.messages)
        binding.tvpic.text = getString(R.string.pictures)

        binding.tvfile.text = getString(R.string.videos)
        binding.tvaudio.text = getString(R.string.audios)

    }



    /**
     * The viewModels() delegate creates the view model lazily on first access and scopes it to
     * this activity, so it outlives configuration changes.
     */
    val viewModel: PhoneCloneViewModel by viewModels()






    /**
     * The order matters here: the binding must exist before the insets listener and click wiring
     * use it, and the result launcher must be registered during onCreate. Only after those steps
     * does the permission check pick which state to show.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bind = ActivityPhoneCloneBinding.inflate(layoutInflater)
        binding = bind
        enableEdgeToEdge()
        setContentView(bind.root)
        ViewCompat.setOnApplyWindowInsetsListener(bind.root, PhoneClonePermissionHandler(this))

        // The "isPCRewarded" flag shows the reward timer views here. togglePremiumSelection also
        // reads it to unlock the video row.
        isPremiumEnabled = PrefUtils.getBoolean(this, "isPCRewarded", false)
        Log.e("isPCRewarded", "onViewCreated isPCRewarded: " + isPremiumEnabled)
        if (isPremiumEnabled) {
            binding.rlreward.visibility = View.VISIBLE
            binding.tvadsfree123.visibility = View.VISIBLE
        }

        resetLoadingViews()
        EventLogger(this, 23).log(AnalyticsEvents.PHONE_CLONE_OPEN, "true ")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                EventLogger(this, 23).log(AnalyticsEvents.PHONE_CLONE_STORAGE_GRANTED, "true ")
            } else {
                EventLogger(this, 23).log(AnalyticsEvents.PHONE_CLONE_STORAGE_NOT_GRANTED, "true ")
            }
        } else {
            if (AppUtils.hasStoragePermission(this)) {
                EventLogger(this, 23).log(AnalyticsEvents.PHONE_CLONE_STORAGE_GRANTED, "true ")
            } else {
                EventLogger(this, 23).log(AnalyticsEvents.PHONE_CLONE_STORAGE_NOT_GRANTED, "true ")
            }
        }
        if (!PrefUtils.getBoolean(this, "is_premium", false)) {
            PrefUtils.getBoolean(this, "is_reward", false)
        }


        try {
            AppUtils.setSystemBarColors(this, R.color.light_blue, R.color.light_blue, true)
        } catch (_: Exception) {

        }

        // sharedItems lives in the companion object, so it outlives this activity; each new screen
        // starts with it empty.
        if (sharedItems.isNotEmpty()) {
            sharedItems.clear()
        }


        // The insets listener and this result callback are separate PhoneClonePermissionHandler
        // instances built from the same activity.
        manageAllFilesPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PhoneClonePermissionHandler(this))

        binding.logvisi.setOnClickListener {
            requestStoragePermission()
        }

        binding.cl1.setOnClickListener {
            showDialog()
        }
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        // Each row flips its checkbox's isSelected flag, which is the selection state that
        // updateSelectedSize reads, and then recomputes the total.
        binding.contactcl.setOnClickListener {
            binding.checkbox1.isSelected = !binding.checkbox1.isSelected
            updateSelectedSize()
        }
        binding.smsCl.setOnClickListener {
            binding.checkbox2.isSelected = !binding.checkbox2.isSelected
            updateSelectedSize()
        }
        binding.picturesCl.setOnClickListener {
            binding.checkbox3.isSelected = !binding.checkbox3.isSelected
            updateSelectedSize()
        }
        binding.musicCl.setOnClickListener {
            binding.checkbox4.isSelected = !binding.checkbox4.isSelected
            updateSelectedSize()
        }
        binding.appsCl.setOnClickListener {
            binding.checkbox5.isSelected = !binding.checkbox5.isSelected
            updateSelectedSize()
        }
        // Unlike the other rows, the video row goes through togglePremiumSelection, which can
        // ignore the click.
        binding.videoCl.setOnClickListener {
            togglePremiumSelection()
        }
        // Each selection view runs its PhoneCloneSelectionAction mode.
        mapOf(
            0 to binding.photosCheck, 1 to binding.filesCheck, 3 to binding.audioCheck, 7 to binding.contactsCheck,
            8 to binding.documentsCheck, 2 to binding.sendButton, 4 to binding.btnShare, 5 to binding.clvideos, 6 to binding.allowbtn
        ).forEach { (mode, view) -> view.setOnClickListener(DebouncedClickListener(PhoneCloneSelectionAction(this, mode), 0)) }
        // tvallow does two jobs: without storage access it asks for access, and with access it
        // reloads the selected items from the view model.
        binding.tvallow.setOnClickListener {
            if (!hasStoragePermission()) {
                requestStoragePermission()
            } else {
                refreshItems()
            }
        }

        // On a freshly created instance contentLoaded is false, so with access granted the content
        // is shown and the observers are registered here. Without access the prompt state is shown
        // and the shimmers restart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                if (!contentLoaded) {
                    showContentState()
                    stopShimmers()
                    observeViewModel()
                    contentLoaded = true
                }
            } else {
                showPermissionRequiredState()
                resetLoadingViews()

                contentLoaded = false

            }
        } else {

            if (AppUtils.hasStoragePermission(this)) {
                if (!contentLoaded) {
                    showContentState()
                    stopShimmers()
                    observeViewModel()
                    contentLoaded = true
                }
            } else {
                showPermissionRequiredState()
                resetLoadingViews()

                contentLoaded = false
            }
        }



    }




    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 100 is the storage request; the contacts prompt asks with 101.
        if (requestCode == AllFilesPermissionRequestCode) {
            // Only the first result is checked, and for request 100 that is
            // WRITE_EXTERNAL_STORAGE. For example, write granted with read denied still counts as
            // granted.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventLogger(this, 23).log(AnalyticsEvents.STORAGE_PERMISSION_ALLOWED, "true ")
                Log.e("TESTTAG", "onRequestPermissionsResult if: $requestCode")
                loadBannerAd()
                showContentState()
                stopShimmers()
                observeViewModel()

            } else {
                // permission denied
                enableActionButton()
                // After a denial the prompt state and placeholders come back, tvallow is
                // re-enabled so the user can ask again, and AppUtils shows its denied dialog.
                showPermissionRequiredState()
                resetLoadingViews()
                AppUtils.showPermissionDeniedDialog(this)
            }
        } else if (requestCode == 101 && hasContactsPermissions()) {
            // The prompt gives way to the granted state; the other counts stay as loaded.
            binding.cl1.visibility = View.GONE
            binding.constraintp.visibility = View.GONE
            binding.cl2.visibility = View.VISIBLE
            binding.allowbtn.text = getString(R.string.allowed)
            // Reloading contacts updates the contact count through the contactMessage observer
            // that observeViewModel registered earlier.
            CoroutineScope(Dispatchers.IO).launch { viewModel.loadContacts() }
        } else {
            Log.e("TESTTAG", "onRequestPermissionsResult else : $requestCode")
        }
    }

    override fun open(path: String) {
    }

    override fun onPause() {
        // navigatingAway is set in startActivity and cleared when the screen resumes, so only the
        // pause that a launch causes is logged as a navigation.
        if (navigatingAway) {
            Log.e("TESTTAG", "Navigating from PhoneCloneActivity")
            EventLogger(this, 23).log(AnalyticsEvents.PHONE_CLONE_NAVIGATE, "true")
        } else {
            Log.e("TESTTAG", "Destroying PhoneCloneActivity")
            EventLogger(this, 23).log(AnalyticsEvents.PHONE_CLONE_EXIT, "true")
        }
        rewardTimer?.cancel()
        super.onPause()
    }
    /**
     * Both READ_CONTACTS and WRITE_CONTACTS must be granted; if either is missing this returns
     * false. showContentState uses this to decide whether the contacts prompt stays.
     */
    fun hasContactsPermissions(): Boolean {
        val readGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        val writeGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        return readGranted && writeGranted
    }
    override fun onResume() {
        val sharedPreferences = getSharedPreferences("my_prefs", MODE_PRIVATE)
        // The banner stays only for non-premium, non-rewarded users while banner ads are enabled
        if (sharedPreferences.getBoolean("is_premium", false) ||
            getSharedPreferences("my_prefs", MODE_PRIVATE).getBoolean("is_reward", false) ||
            !App.bannerAdEnabled
        ) {
            Log.e("TAG", "onResume called: ")
            binding.banner.visibility = View.GONE


        }
        // The banner is loaded only while storage access is held, checked with the same version
        // branching as hasStoragePermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                loadBannerAd()
            }
        } else {
            if (AppUtils.hasStoragePermission(this)) {
                loadBannerAd()
            }
        }
        // This runs on every resume, so the countdown is measured from the current time each time
        // the screen returns; onPause cancels the one before.
        startRewardCountdown()
        // Cleared after the countdown starts, so the next pause logs an exit unless startActivity
        // sets the flag again first.
        navigatingAway = false


        super.onResume()
    }


    /**
     * Restores tvallow to enabled and fully opaque. It is called after a storage denial.
     */
    fun enableActionButton() {
        binding.tvallow.isEnabled = true
        binding.tvallow.alpha = 1.0f
    }

    /**
     * Asks only when access is missing. On Android 11 and later the settings flow's result returns
     * to the launcher's PhoneClonePermissionHandler, not to onRequestPermissionsResult. Older
     * versions use request code 100, which onRequestPermissionsResult handles.
     */
    fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                AppUtils.requestManageAllFilesPermission(this, manageAllFilesPermissionLauncher)
            }
        } else {
            if (!AppUtils.hasStoragePermission(this)) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), AllFilesPermissionRequestCode
                )
            }
        }
    }


    /**
     * For each category this registers an observer bound to the activity's lifecycle and then
     * starts the matching loader on the IO dispatcher. Each observer writes its total into the
     * row's text and bumps loadingCount.
     */
    fun observeViewModel() {
        Log.e("TESTTAG", "initialization: ")

        // LiveData gives an active observer its latest value, so a total posted before the screen
        // becomes active is still shown.
        viewModel.contactMessage.observe(this) { total ->
            binding.tvcontact.text = total.toString()
            onLoadingCompleted()
        }
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.loadContacts()
        }

        viewModel.smsMessage.observe(this) { total ->
            binding.tvsms.text = total.toString()
            onLoadingCompleted()
        }
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.loadSms()
        }

        viewModel.loadedImagesMessage.observe(this) { total ->
            binding.tvpic.text = total.toString()
            onLoadingCompleted()
        }
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.loadPictures()
        }

        viewModel.videoMessage.observe(this) { total ->
            binding.tvfile.text = total.toString()
            onLoadingCompleted()
        }
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.loadVideos()
        }
        // Audio is observed and loaded in observeAudio. Call logs are loaded here but have no
        // observer in this activity.
        observeAudio()
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.loadCallLogs()
        }
        // Documents and installed apps load one after the other inside a single IO job.
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.loadDocuments()
            InstalledAppsLoader(this@PhoneCloneActivity).load()
        }

    }


    /**
     * Filled only on the UI thread by refreshItems, which replaces the list's whole contents each
     * time.
     */
    val selectedItems = ArrayList<Any>()
    val loadedItems = ArrayList<Any>()

    /**
     * The view model's selected items are gathered in the background before the list is replaced.
     */
    fun refreshItems() {
        // The IO job gathers the items; the list and the size text change on the UI thread only.
        try {
            CoroutineScope(Dispatchers.IO).launch {
                val items = viewModel.getSelectedItems()
                runOnUiThread {
                    selectedItems.clear()
                    selectedItems.addAll(items)
                    updateSelectedSize()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts observer callbacks, not distinct categories. Five rows posting once each gives 5, and
     * a contacts reload after a 101 grant adds one more.
     */
    var loadingCount = 0
    fun onLoadingCompleted() {
        Log.d("TAG", "loadingCompleted: ${++loadingCount}")
        hasContactsPermissions()
    }


    /**
     * The loader starts before the observer is added; LiveData still delivers the latest audio
     * total once the observer is active.
     */
    fun observeAudio() {
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.loadAudio()
        }

        viewModel.audioMessage.observe(this) { total ->
            binding.tvaudio.text = total.toString()
            onLoadingCompleted()
        }

    }

    fun togglePremiumSelection() {
        // This category can only be toggled by rewarded, premium or reward-unlocked users
        if (!isPremiumEnabled) {
            val sharedPreferences = getSharedPreferences("my_prefs", MODE_PRIVATE)
            if (!sharedPreferences.getBoolean("is_premium", false)) {
                val sharedPreferences1 = getSharedPreferences("my_prefs", MODE_PRIVATE)
                if (!sharedPreferences1.getBoolean("is_reward", false)) {
                    return
                }
            }
        }
        // The checkbox image switches between sq and unsq. When the box is cleared, the view model
        // drops its video items on the IO dispatcher.
        try {
            val checkbox = binding.checkbox6
            checkbox.isSelected = !checkbox.isSelected
            checkbox.setImageResource(if (checkbox.isSelected) R.drawable.sq else R.drawable.unsq)
            CoroutineScope(Dispatchers.IO).launch {
                if (!checkbox.isSelected) {
                    viewModel.unselectCategoryItems("video")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        updateSelectedSize()
    }

    /**
     * Adds the view model's size for each selected row. For example, with only contacts at 2000
     * and pictures at 8000 selected, 10000 goes to AppUtils.formatSize; selecting videos adds
     * videosSize to that sum.
     */
    fun updateSelectedSize() {
        val contactsChecked = binding.checkbox1.isSelected
        val smsChecked = binding.checkbox2.isSelected
        val picturesChecked = binding.checkbox3.isSelected
        val musicChecked = binding.checkbox4.isSelected
        val appsChecked = binding.checkbox5.isSelected
        val videosChecked = binding.checkbox6.isSelected

        var totalSize = if (contactsChecked) viewModel.contactsSize else 0L
        if (smsChecked) totalSize += viewModel.smsSize
        if (picturesChecked) totalSize += viewModel.picturesSize
        if (musicChecked) totalSize += viewModel.musicSize
        if (appsChecked) totalSize += viewModel.appsSize

        val formattedSize = AppUtils.formatSize(if (videosChecked) totalSize + viewModel.videosSize else totalSize)
        binding.selectedSizeText.text = "Selected: $formattedSize"
    }

    /**
     * Loaded from "isPCRewarded" in onCreate. It shows the reward views and, on its own, unlocks
     * the video row.
     */
    var isPremiumEnabled: Boolean = false
    /**
     * Kept so that onPause can cancel the running countdown.
     */
    var rewardTimer: CountDownTimer? = null




    /**
     * Reads "pcRewardExpiryTime" in the pattern yyyy-MM-dd HH:mm:ss; an empty value does nothing.
     * A value in any other pattern makes LocalDateTime.parse throw. An expiry at or before now
     * hides the reward views; otherwise a countdown ticks once per second until the expiry.
     */
    fun startRewardCountdown() {
        val prefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
        val expiryTimeString = prefs.getString("pcRewardExpiryTime", "")!!

        if (expiryTimeString != "") {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            val expiryTime = LocalDateTime.parse(expiryTimeString, formatter)
            val currentTime = LocalDateTime.now()

            if (currentTime.isAfter(expiryTime) || currentTime.isEqual(expiryTime)) {
                runOnUiThread {
                    binding.rlreward.visibility = View.GONE
                    binding.tvadsfree123.visibility = View.GONE
                }
            } else {
                // For example, now at 10:00:00 with expiry at 12:30:15 on the same day gives
                // 9,015,000 ms.
                val millisUntilExpiry =
                    ChronoUnit.MILLIS.between(currentTime, expiryTime)

                rewardTimer = object : CountDownTimer(millisUntilExpiry, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Taking hours modulo 24 drops whole days, so 26 hours left shows as
                        // 02:00:00.
                        val hours = java.util.concurrent.TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 24
                        val minutes = java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60
                        val seconds = java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60

                        // Format time as HH:MM:SS
                        val timeLeft = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                        binding.rlreward.text = timeLeft

                        // The label pairs the countdown with the expiry date, formatted as
                        // day/month/two-digit year.
                        val formattedDate = expiryTime.format(DateTimeFormatter.ofPattern("dd/MM/yy"))
                        binding.tvadsfree123.text = "until $formattedDate"


                    }

                    // When the countdown reaches zero, both reward views are hidden.
                    override fun onFinish() {
                        binding.rlreward.visibility = View.GONE
                        binding.tvadsfree123.visibility = View.GONE
                    }
                }.start()
            }
        }
    }



    /**
     * The event is logged after super handles the press. The pause that follows logs an exit
     * because navigatingAway is still false.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventLogger(this, 23).log(AnalyticsEvents.PHONE_CLONE_BACK, "true")

    }

    /**
     * The flag is set after the launch call, before this activity pauses. That lets onPause report
     * the pause as a navigation.
     */
    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        Log.e("TESTTAG", "startActivity: PhoneCloneActivity")
        navigatingAway = true
    }


    /**
     * When App.adsDisabled is set the banner view is hidden; otherwise BannerAdLoader fills it.
     */
    fun loadBannerAd() {
        if (!App.adsDisabled) {
            BannerAdLoader.loadBanner(this, binding.banner) }
        else {
            binding.banner.visibility = View.GONE
        }
    }


    /**
     * AllFilesPermissionRequestCode tags the legacy storage request and is checked in
     * onRequestPermissionsResult. sharedItems is shared by every instance of this activity.
     */
    companion object {
        const val AllFilesPermissionRequestCode = 100
        val sharedItems = ArrayList<Any>()


    }
}
