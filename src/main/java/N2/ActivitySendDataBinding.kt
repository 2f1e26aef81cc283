/*
 * Gives the send-data screen typed access to its views by looking each id up once in the inflated
 * root. requireViewById throws when the layout lacks an id, so a renamed view fails when the
 * binding is built, not on first use. With no variables or observed fields, the data-binding hooks
 * report nothing handled and have nothing to execute.
 */
package N2

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.example.smartswitchaws.R

/**
 * The views of `activity_send_data`; it binds no variables.
 */
class ActivitySendDataBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    val main: View = root.requireViewById(R.id.main)
    val backButton: View = root.requireViewById(R.id.backButton)
    val sendButton: View = root.requireViewById(R.id.sendButton)
    val totalSizeText: TextView = root.requireViewById(R.id.totalSizeText)
    val selectedCountText: TextView = root.requireViewById(R.id.selectedCountText)
    val recyclerView: RecyclerView = root.requireViewById(R.id.recyclerView)
    val emptyText: TextView = root.requireViewById(R.id.emptyText)
    val adLayout: View = root.requireViewById(R.id.adLayout)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
    override fun executeBindings() {}
}
