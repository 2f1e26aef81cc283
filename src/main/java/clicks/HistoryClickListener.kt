/*
 * position counts within the list that type picks.
 */
package clicks

/**
 * Told which history item was tapped: its position, and its list (0 received, else sent).
 */
interface HistoryClickListener {
    fun onItemAction(position: Int, type: Int)
}
