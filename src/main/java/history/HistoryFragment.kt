/*
 * When the view is created, reads both Paper history books into lists and shows them in one
 * RecyclerView. Received entries take the first positions and sent entries follow. Each row is a
 * bare TextView showing the file's name. A tap passes the row's index within its own list,
 * together with a type, to a HistoryClickListener built as TaggedHolder(this, 0).
 */
package history

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wrapper.TaggedHolder
import clicks.HistoryClickListener
import com.example.smartswitchaws.R
import io.paperdb.Paper
import model.TransferHistory
import java.io.File

/**
 * Lists the files received on this phone, then the ones sent from it; a tap opens one in a viewer
 * app.
 */
class HistoryFragment : Fragment(R.layout.fragment_history) {
    val receivedItems = ArrayList<HistoryItem>()
    val sentItems = ArrayList<HistoryItem>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // load clears each list first, so recreating the view does not duplicate entries.
        load("data_history_receive", receivedItems)
        load("data_history_send", sentItems)
        val clicks: HistoryClickListener = TaggedHolder(this, 0)
        val list = view.requireViewById<RecyclerView>(R.id.historyList)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = receivedItems.size + sentItems.size

            // Rows are plain TextViews with no layout file; their text and click handler are set
            // when the row is bound.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val received = position < receivedItems.size
                // For example, with 3 received and 2 sent items, position 4 is a sent item at
                // index 4 - 3 = 1.
                val at = if (received) position else position - receivedItems.size
                val item = if (received) receivedItems[at] else sentItems[at]
                (holder.itemView as TextView).text =
                    getString(if (received) R.string.received_item else R.string.sent_item, File(item.path).name)
                // Type 0 opens from receivedItems, type 1 from sentItems.
                holder.itemView.setOnClickListener { clicks.onItemAction(at, if (received) 0 else 1) }
            }
        }
    }

    /** Fills [items] from the Paper book [name], in key order. */
    private fun load(name: String, items: ArrayList<HistoryItem>) {
        val book = Paper.book(name)
        items.clear()
        // Keys are sorted as strings, so key 10 comes before key 9. Entries that read back as null
        // are skipped.
        book.allKeys.sorted().mapNotNullTo(items) { key ->
            book.read<TransferHistory>(key)?.let { HistoryItem(it.originalFilePath) }
        }
    }

    /** Opens [uri] in an app that views [mimeType], letting it read the file. */
    fun openFile(ctx: Context, uri: Uri, mimeType: String?) {
        // FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the content URI. If no installed app
        // handles the type, startActivity throws ActivityNotFoundException.
        ctx.startActivity(
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }
}
