package model

/**
 * One file chosen for sending, by its path on the device.
 */
data class SelectedFile(val path: String)
