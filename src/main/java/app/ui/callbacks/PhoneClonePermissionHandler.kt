/*
 * Serves PhoneCloneActivity both as the result callback for the storage-access request and as its
 * window-insets listener. On API 30 and above, granted all-files access loads the banner, shows
 * the content, stops the shimmers, starts observing the view model and logs the grant, while a
 * refusal re-enables the action button. The insets handler pads the view by the system-bar insets
 * and turns on light status bars.
 */
package app.ui.callbacks

import analytics.EventLogger
import android.os.Build
import android.os.Environment
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import utils.EventNames

class PhoneClonePermissionHandler(
    val host: PhoneCloneActivity,
) : OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // Below API 30 the result is ignored, because isExternalStorageManager exists only from R.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                host.loadBannerAd()
                host.showContentState()
                host.stopShimmers()
                host.observeViewModel()
                EventLogger(host, 23).log(EventNames.STORAGE_PERMISSION_GRANTED, "true ")
            } else {
                host.enableActionButton()
            }
        }
    }

    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).also { v.setPadding(it.left, it.top, it.right, it.bottom) }
        val window = host.window
        WindowInsetsControllerCompat(window, v).isAppearanceLightStatusBars = true
        // The insets are returned unchanged, so child views still receive them.
        return windowInsets
    }
}
