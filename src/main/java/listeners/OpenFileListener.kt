/*
 * A single callback that takes the chosen file's path as a string.
 */
package listeners

/**
 * Opens a file chosen by its path.
 */
interface OpenFileListener {
    fun open(path: String)
}
