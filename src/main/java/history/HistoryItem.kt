package history

/**
 * One transferred file, by its path on this phone.
 */
class HistoryItem(val path: String)
