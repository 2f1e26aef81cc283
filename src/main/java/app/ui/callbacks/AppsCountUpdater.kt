/*
 * Refreshes the clone screen after the app list is built. A non-empty list is handed to an
 * observer on the view model's app data. An empty list writes its own count and size and hides the
 * loader.
 */
package app.ui.callbacks

import android.view.View
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import model.MediaFile
import utils.AppUtils
import java.util.ArrayList

class AppsCountUpdater(
    private val apps: ArrayList<MediaFile>,
    private val activity: PhoneCloneActivity
) {
    fun update() {
        if (apps.isNotEmpty()) {
            val callback = PhoneCloneActivityCallback(activity, 5)
            activity.viewModel.appsLiveData.observe(activity, ObserverAdapter(callback, 1))
        } else {
            // With no apps the observer is never attached, so this branch stops the loading
            // animation and hides its layout itself.
            activity.binding.tvAppsInfo.text = "0 App's  |  ${AppUtils.formatSize(activity.viewModel.totalAppsSize)}"
            activity.binding.loadingView.cancelAnimation()
            activity.binding.loadingLayout.visibility = View.INVISIBLE
        }
    }
}
