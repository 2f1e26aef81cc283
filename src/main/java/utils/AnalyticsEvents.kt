/*
 * Constant event names. Because each is const, its value is inlined at the Kotlin use sites, so
 * changing a value changes what gets logged there after a rebuild.
 */
package utils

/**
 * Event names logged by the phone clone screen.
 */
object AnalyticsEvents {
    const val PHONE_CLONE_OPEN = "phone_clone_open"
    const val PHONE_CLONE_STORAGE_GRANTED = "phone_clone_storage_granted"
    const val PHONE_CLONE_STORAGE_NOT_GRANTED = "phone_clone_storage_not_granted"
    const val STORAGE_PERMISSION_ALLOWED = "storage_permission_allowed"
    const val PHONE_CLONE_NAVIGATE = "phone_clone_navigate"
    const val PHONE_CLONE_EXIT = "phone_clone_exit"
    const val PHONE_CLONE_BACK = "phone_clone_back"
}
