/*
 * Renders each file as a plain TextView: an optional tick, its name and its short-form size.
 * Selection lives in PurchaseStore.selectedFiles rather than in the adapter, so ticks stay right
 * after submit, which swaps the list and redraws every cell.
 */
package a3

import S2.SelectionListener
import V2.PurchaseStore
import android.content.Context
import android.text.format.Formatter
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File

/**
 * One cell per file: its name and size, ticked when selected. A tap adds the file to
 * [PurchaseStore.selectedFiles] or removes it, then tells [listener].
 */
class FileAdapter : RecyclerView.Adapter<FileAdapter.Holder>() {
    var files: List<File> = emptyList()
    var context: Context? = null
    var listener: SelectionListener? = null

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun submit(list: List<File>) {
        files = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = files[position]
        val tick = if (file in PurchaseStore.selectedFiles) "✓ " else ""
        holder.text.text = tick + file.name + "\n" + Formatter.formatShortFileSize(context ?: holder.text.context, file.length())
        holder.text.setOnClickListener {
            // Read at tap time, because the cell may have moved since it was bound.
            val at = holder.bindingAdapterPosition
            // remove reports whether the file was there, so a tap toggles it and never adds it
            // twice.
            if (!PurchaseStore.selectedFiles.remove(file)) PurchaseStore.selectedFiles.add(file)
            notifyItemChanged(at)
            listener?.onItemChanged(at)
        }
    }
}
