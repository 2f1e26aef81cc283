/*
 * Callers report either a run of changed positions or one changed position.
 */
package S2

/**
 * Told by the file list when taps change which files are selected.
 */
interface SelectionListener {
    fun onRangeChanged(positionStart: Int, itemCount: Int)
    fun onItemChanged(position: Int)
}
