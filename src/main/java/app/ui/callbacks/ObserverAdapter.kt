/*
 * Every list the LiveData delivers goes straight to callback, whatever the mode.
 */
package app.ui.callbacks

import androidx.lifecycle.Observer
import model.MediaFile

/**
 * Mode 1 hands each apps list that the view model delivers to the callback.
 */
class ObserverAdapter(
    val callback: (ArrayList<MediaFile>) -> Unit,
    val mode: Int,
) : Observer<ArrayList<MediaFile>> {
    override fun onChanged(value: ArrayList<MediaFile>) = callback(value)
}
