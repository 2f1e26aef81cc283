/*
 * Event names for the send, receive and clone callbacks. Most outcomes come in pairs, a clone
 * variant and a plain send variant: success, home, cancel, done and failure.
 */
package utils

/**
 * Event names logged by the send, receive and clone callbacks.
 */
object EventNames {
    /**
     * Differs from AnalyticsEvents.STORAGE_PERMISSION_ALLOWED, so the two names are logged as
     * separate events.
     */
    const val STORAGE_PERMISSION_GRANTED = "storage_permission_granted"
    const val CLONE_SEND_SUCCESS = "clone_send_success"
    const val SEND_SUCCESS = "send_success"
    const val CLONE_HOME_CLICK = "clone_home_click"
    const val SEND_HOME_CLICK = "send_home_click"
    const val CLONE_CANCEL_CLICK = "clone_cancel_click"
    const val SEND_CANCEL_CLICK = "send_cancel_click"
    const val CLONE_DONE_CLICK = "clone_done_click"
    const val SEND_DONE_CLICK = "send_done_click"
    const val CLONE_SEND_FAILED = "clone_send_failed"
    const val SEND_FAILED = "send_failed"
    const val RECEIVER_EXIT_ALT = "receiver_exit_alt"
    const val RECEIVER_EXIT = "receiver_exit"
    const val PHONE_CLONE_SEND = "phone_clone_send"
}
