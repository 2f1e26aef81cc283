/*
 * Builds the list of installed non-system apps for the clone screen from a coroutine, then updates
 * the UI on the main thread. Each app's APK path and label go into the view model's appList, and
 * APK sizes add into totalAppsSize. The list is posted to appsLiveData. Then AppsCountUpdater and
 * ShareButtonUpdater run on the main thread, in that order.
 */
package app.ui.callbacks

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.MediaFile
import utils.AppUtils

class InstalledAppsLoader(
    private val activity: PhoneCloneActivity
) {

    suspend fun load() {

        // Apps are appended to whatever appList already holds; nothing here clears it first.
        val apps = activity.viewModel.appList


        try {

            // MATCH_UNINSTALLED_PACKAGES widens the list beyond installed packages. The per-app
            // catch below lets one failing package be skipped while the loop goes on.
            val installedApps = activity.packageManager?.getInstalledApplications(
                PackageManager.GET_META_DATA or PackageManager.GET_SHARED_LIBRARY_FILES or
                    PackageManager.MATCH_UNINSTALLED_PACKAGES
            )

            if (installedApps != null) {
                Log.d("TAG", "loadAppsClone: ${installedApps.size}")
                installedApps.forEach { info ->
                    try {
                        // Skip system apps
                        if ((info.flags and ApplicationInfo.FLAG_SYSTEM) == 1) return@forEach
                        val apkFile = AppUtils.getApkFile(activity, info.packageName)
                        Log.e("apkFile", "loadApps: ${info.packageName}")
                        val length = apkFile.length()
                        val path = apkFile.path

                        path?.let {
                            val app = MediaFile(
                                title = info.loadLabel(activity.packageManager!!).toString(),
                                filePath = it,
                                fileType = "Apps",
                                driveFileInfo = "",
                                driveFileBookMarks = "",
                                applicationInfo = info
                            )
                            apps.add(app)
                        }
                        // The size is added whether or not an entry was made for the path, and
                        // only positive lengths count.
                        if (length > 0) activity.viewModel.totalAppsSize += length
                    } catch (_: PackageManager.NameNotFoundException) {
                    }
                }
            }

            activity.viewModel.appsLiveData.postValue(apps)

        } catch (_: Exception) {
        }

        Log.e("TESTTAG", "initalization apps: ${apps.size}")

        // Both UI steps run after the outer try, so they happen even when listing packages failed.
        // They then show whatever apps were collected before the failure.
        withContext(Dispatchers.Main) {
            AppsCountUpdater(apps, activity).update()
        }

        withContext(Dispatchers.Main) {
            ShareButtonUpdater(activity).update()
        }
    }
}
