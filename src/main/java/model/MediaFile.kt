package model

import android.content.pm.ApplicationInfo

/**
 * One item found on the device, such as an installed app with its APK path.
 */
data class MediaFile(
    val title: String,
    val filePath: String,
    val fileType: String,
    val driveFileInfo: String,
    val driveFileBookMarks: String,
    val applicationInfo: ApplicationInfo?,
)
