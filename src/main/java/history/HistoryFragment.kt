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
 * Lists the files sent from this phone; a tap opens one in a viewer app.
 */
class HistoryFragment : Fragment(R.layout.fragment_history) {
    /** Received files; nothing records them yet, so this list stays empty. */
    val receivedItems = ArrayList<HistoryItem>()
    val sentItems = ArrayList<HistoryItem>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val book = Paper.book("data_history_send")
        sentItems.clear()
        book.allKeys.sorted().mapNotNullTo(sentItems) { key ->
            book.read<TransferHistory>(key)?.let { HistoryItem(it.originalFilePath) }
        }
        val clicks: HistoryClickListener = TaggedHolder(this, 0)
        val list = view.requireViewById<RecyclerView>(R.id.historyList)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = sentItems.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = File(sentItems[position].path).name
                holder.itemView.setOnClickListener { clicks.onItemAction(holder.bindingAdapterPosition, 1) }
            }
        }
    }

    /** Opens [uri] in an app that views [mimeType], letting it read the file. */
    fun openFile(ctx: Context, uri: Uri, mimeType: String?) {
        ctx.startActivity(
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }
}
