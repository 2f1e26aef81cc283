/*
 * Builds the summary from the delivered list's size and the view model's totalAppsSize, so 12 apps
 * show as "12 App's  |  " plus that formatted total. Hiding the loading layout with INVISIBLE
 * keeps its space in the layout.
 */
package app.ui.callbacks

import android.view.View
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import model.MediaFile
import utils.AppUtils

/**
 * Code 5 shows the loaded apps as "<n> App's  |  <total size>" and ends the apps loading view.
 */
class PhoneCloneActivityCallback(
    val activity: PhoneCloneActivity,
    val code: Int,
) : (ArrayList<MediaFile>) -> Unit {
    override fun invoke(apps: ArrayList<MediaFile>) {
        activity.binding.tvAppsInfo.text = "${apps.size} App's  |  ${AppUtils.formatSize(activity.viewModel.totalAppsSize)}"
        activity.binding.loadingView.cancelAnimation()
        activity.binding.loadingLayout.visibility = View.INVISIBLE
    }
}
