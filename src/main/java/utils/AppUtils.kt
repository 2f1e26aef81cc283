/*
 * Stateless helpers shared by the screens: byte-size formatting, the storage permission check, the
 * all-files access request, APK lookup, dialogs and system bar styling. showMessage is the only
 * helper that moves itself onto the UI thread; the others act on the calling thread.
 */
package utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.example.smartswitchaws.R
import java.io.File
import java.text.DecimalFormat

/**
 * Sizes, storage access, installed APKs and small screen helpers shared by the screens.
 */
object AppUtils {
    /** For example 1536 gives "1.5 KB". */
    fun formatSize(size: Long): String {
        // Zero and negative sizes both return "0 B" before any division.
        if (size <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size.toDouble()
        var unit = 0
        // Divides by 1024 until the value is under 1024 or the unit reaches TB; 5 × 1024^5 bytes
        // stops at TB as 5,120.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Shows at most two decimals and drops trailing zeros, so 1048576 gives "1 MB". The
        // separators follow the default locale.
        return DecimalFormat("#,##0.##").format(value) + " " + units[unit]
    }

    /** From R onward all-files access, before it both storage permissions. */
    fun hasStoragePermission(ctx: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager()
        else listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .all { ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED }

    /** The installed APK of the package; throws NameNotFoundException for an unknown one. */
    fun getApkFile(ctx: Context, packageName: String): File =
        File(ctx.packageManager.getApplicationInfo(packageName, 0).sourceDir)

    /** Shows the message with its icon in a dialog, from any thread. */
    fun showMessage(activity: Activity, msg: String, iconRes: Int) {
        // runOnUiThread runs the block at once on the main thread and posts it from any other
        // thread.
        activity.runOnUiThread {
            AlertDialog.Builder(activity).setIcon(iconRes).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).show()
        }
    }

    /** Colours are resource ids; lightIcons asks for dark icons on light bars. */
    fun setSystemBarColors(activity: Activity, statusColor: Int, navColor: Int, lightIcons: Boolean) {
        val window = activity.window
        // Resource ids are resolved to colours through the activity's theme.
        window.statusBarColor = ContextCompat.getColor(activity, statusColor)
        window.navigationBarColor = ContextCompat.getColor(activity, navColor)
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // True means dark icons for light backgrounds, and both bars use the same setting.
            isAppearanceLightStatusBars = lightIcons
            isAppearanceLightNavigationBars = lightIcons
        }
    }

    fun showPermissionDeniedDialog(activity: Activity) {
        // Shows only the message and an OK button, and the button just dismisses the dialog.
        AlertDialog.Builder(activity).setMessage(R.string.storage_permission_denied)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    /** Opens the system page where the user grants this app all-files access. */
    fun requestManageAllFilesPermission(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        // The package: URI opens this app's own settings page, and the launcher's callback fires
        // when the user returns.
        launcher.launch(
            Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName))
        )
    }
}
