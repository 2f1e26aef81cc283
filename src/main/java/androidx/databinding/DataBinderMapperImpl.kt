/*
 * DataBindingUtil asks this mapper for a binding by layout id. Only activity_send_data yields one,
 * built from its root view; every other id gives null.
 */
package androidx.databinding

import N2.ActivitySendDataBinding
import android.view.View
import com.example.smartswitchaws.R

/**
 * The component type the data-binding compiler writes; no binding here asks for one.
 */
interface DataBindingComponent

/**
 * The mapper DataBindingUtil loads by this name. The data-binding compiler would write it and
 * DataBindingComponent; this build has no such step. It knows one layout, `activity_send_data`.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        if (layoutId == R.layout.activity_send_data) ActivitySendDataBinding(view) else null

    /**
     * Layouts with several root views are never bound here.
     */
    override fun getDataBinder(bindingComponent: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null

    /**
     * No tag maps to a layout, so every lookup gives 0.
     */
    override fun getLayoutId(tag: String?) = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
