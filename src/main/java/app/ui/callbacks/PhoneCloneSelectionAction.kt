/*
 * Carries out one PhoneCloneActivity action chosen by mode. Modes 0, 1, 3 and 7 and the default
 * toggle the photos, files, audio, contacts or documents checkbox when it is visible. Selecting
 * copies the view model's current list into the static sharedItems and updates the send-button
 * count, while deselecting hands that list to SelectedFilesRemover on an IO coroutine. Modes 2 and
 * 4 log a send event and open ActivitySelectConnection as sender, mode 5 chooses between premium
 * selection and the dialog, and mode 6 refreshes the items or asks for storage access.
 */
package app.ui.callbacks

import analytics.EventLogger
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.EventNames
import utils.AppUtils

class PhoneCloneSelectionAction(
    val host: PhoneCloneActivity,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // A hidden checkbox ignores the click, so its category cannot be toggled.
                if (host.binding.photosCheck.visibility == View.VISIBLE) {
                    // isSelected holds the checkbox state; it is flipped first and every later
                    // step reads the new value.
                    host.binding.photosCheck.apply { isSelected = !isSelected }
                    host.binding.photosCheck.setImageResource(
                        if (host.binding.photosCheck.isSelected) R.drawable.sq else R.drawable.unsq
                    )
                    if (host.binding.photosCheck.isSelected) {
                        // A null list adds nothing. Otherwise a copy of the current list is
                        // appended; for example, 3 photos added to 2 already selected files gives
                        // "Send (5) Files".
                        host.viewModel.photos.value?.let { ArrayList(it) }?.also { PhoneCloneActivity.sharedItems.addAll(it) }
                        // Right after an add, plain "Send" shows only when the list was null or
                        // empty and sharedItems was already empty.
                        host.binding.sendButton.text =
                            if (PhoneCloneActivity.sharedItems.isNotEmpty()) "Send (${PhoneCloneActivity.sharedItems.size}) Files" else "Send"
                    } else {
                        // Removal runs in a new IO-dispatcher scope that is not tied to the
                        // activity, and it works on the live list rather than a copy.
                        host.viewModel.photos.value?.let { list ->
                            CoroutineScope(Dispatchers.IO).launch { SelectedFilesRemover(list, host).remove() }
                        }
                    }
                    // Called right after the removal is launched, so it may run before the removal
                    // finishes; the send-button text is not updated on deselect.
                    host.updateSelectedSize()
                }
            }

            1 -> {
                // Same toggle as mode 0, applied to the files checkbox and list.
                if (host.binding.filesCheck.visibility == View.VISIBLE) {
                    host.binding.filesCheck.apply { isSelected = !isSelected }
                    host.binding.filesCheck.setImageResource(
                        if (host.binding.filesCheck.isSelected) R.drawable.sq else R.drawable.unsq
                    )
                    if (host.binding.filesCheck.isSelected) {
                        host.viewModel.files.value?.let { ArrayList(it) }?.also { PhoneCloneActivity.sharedItems.addAll(it) }
                        host.binding.sendButton.text =
                            if (PhoneCloneActivity.sharedItems.isNotEmpty()) "Send (${PhoneCloneActivity.sharedItems.size}) Files" else "Send"
                    } else {
                        host.viewModel.files.value?.let { list ->
                            CoroutineScope(Dispatchers.IO).launch { SelectedFilesRemover(list, host).remove() }
                        }
                    }
                    host.updateSelectedSize()
                }
            }

            // Modes 2 and 4 run identical steps.
            2 -> {
                EventLogger(host, 23).log(EventNames.PHONE_CLONE_SEND, "true ")
                // The two extras pass the sender role strings, and the host stays open because
                // finish is not called.
                host.startActivity(
                    Intent(host, ActivitySelectConnection::class.java)
                        .putExtra("user", "sender")
                        .putExtra("sender_user", "phone_clone_sender")
                )
                // Called right after startActivity so the slide animation applies to this
                // transition.
                host.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }

            3 -> {
                // Same toggle as mode 0, applied to the audio checkbox and list.
                if (host.binding.audioCheck.visibility == View.VISIBLE) {
                    host.binding.audioCheck.apply { isSelected = !isSelected }
                    host.binding.audioCheck.setImageResource(
                        if (host.binding.audioCheck.isSelected) R.drawable.sq else R.drawable.unsq
                    )
                    if (host.binding.audioCheck.isSelected) {
                        host.viewModel.audio.value?.let { ArrayList(it) }?.also { PhoneCloneActivity.sharedItems.addAll(it) }
                        host.binding.sendButton.text =
                            if (PhoneCloneActivity.sharedItems.isNotEmpty()) "Send (${PhoneCloneActivity.sharedItems.size}) Files" else "Send"
                    } else {
                        host.viewModel.audio.value?.let { list ->
                            CoroutineScope(Dispatchers.IO).launch { SelectedFilesRemover(list, host).remove() }
                        }
                    }
                    host.updateSelectedSize()
                }
            }

            4 -> {
                EventLogger(host, 23).log(EventNames.PHONE_CLONE_SEND, "true ")
                host.startActivity(
                    Intent(host, ActivitySelectConnection::class.java)
                        .putExtra("user", "sender")
                        .putExtra("sender_user", "phone_clone_sender")
                )
                host.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }

            5 -> {
                // Clicks are ignored while progressLayout is visible.
                if (host.binding.progressLayout.visibility != View.VISIBLE) {
                    // The flag is read from "my_prefs" on every click, so a value stored since the
                    // last click takes effect at once.
                    val sp = host.getSharedPreferences("my_prefs", AppCompatActivity.MODE_PRIVATE)
                    val b = sp.getBoolean("is_premium", false)
                    val isLottie = host.binding.lottieView.visibility == View.VISIBLE

                    // Premium comes from the stored "is_premium" flag (false when absent) or from
                    // host.isPremiumEnabled. Every non-premium case shows the dialog, and the two
                    // branches below differ only in what they log.
                    if (b || host.isPremiumEnabled) {
                        Log.e("TAG", "onCreate isPremiumUser: $b")
                        host.togglePremiumSelection()
                    } else if (isLottie) {
                        Log.e("TAG", "onCreate isLottie: $isLottie")
                        host.showDialog()

                    } else {
                        Log.e("TAG", "onCreate else: $b , $isLottie ,${host.isPremiumEnabled}")
                        host.showDialog()
                    }
                }
            }

            6 -> {
                // From API 30 all-files access is required, while older versions rely on
                // AppUtils' storage check. Either way, items are refreshed when access is
                // granted and requested when it is not.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        host.refreshItems()
                    } else {
                        host.requestStoragePermission()
                    }
                } else {
                    // AppUtils.hasStoragePermission decides access on versions before R.
                    if (AppUtils.hasStoragePermission(host)) {
                        host.refreshItems()
                    } else {
                        host.requestStoragePermission()
                    }
                }
            }

            7 -> {
                // Same toggle as mode 0, applied to the contacts checkbox and list.
                if (host.binding.contactsCheck.visibility == View.VISIBLE) {
                    host.binding.contactsCheck.apply { isSelected = !isSelected }
                    host.binding.contactsCheck.setImageResource(
                        if (host.binding.contactsCheck.isSelected) R.drawable.sq else R.drawable.unsq
                    )
                    if (host.binding.contactsCheck.isSelected) {
                        host.viewModel.contacts.value?.let { ArrayList(it) }?.also { PhoneCloneActivity.sharedItems.addAll(it) }
                        host.binding.sendButton.text =
                            if (PhoneCloneActivity.sharedItems.isNotEmpty()) "Send (${PhoneCloneActivity.sharedItems.size}) Files" else "Send"
                    } else {
                        host.viewModel.contacts.value?.let { list ->
                            CoroutineScope(Dispatchers.IO).launch { SelectedFilesRemover(list, host).remove() }
                        }
                    }
                    host.updateSelectedSize()
                }
            }

            else -> {
                // Every mode not listed above toggles the documents checkbox and list, in the same
                // way as mode 0.
                if (host.binding.documentsCheck.visibility == View.VISIBLE) {
                    host.binding.documentsCheck.apply { isSelected = !isSelected }
                    host.binding.documentsCheck.setImageResource(
                        if (host.binding.documentsCheck.isSelected) R.drawable.sq else R.drawable.unsq
                    )
                    if (host.binding.documentsCheck.isSelected) {
                        host.viewModel.documents.value?.let { ArrayList(it) }?.also { PhoneCloneActivity.sharedItems.addAll(it) }
                        host.binding.sendButton.text =
                            if (PhoneCloneActivity.sharedItems.isNotEmpty()) "Send (${PhoneCloneActivity.sharedItems.size}) Files" else "Send"
                    } else {
                        host.viewModel.documents.value?.let { list ->
                            CoroutineScope(Dispatchers.IO).launch { SelectedFilesRemover(list, host).remove() }
                        }
                    }
                    host.updateSelectedSize()
                }
            }
        }
    }
}
