/*
 * A Leanback ArrayObjectAdapter whose presenter inflates one TextView per string and reads the
 * shared SelectionState each time a row is bound.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter

/**
 * The sidebar list's adapter: strings, with the selected one marked as activated.
 */
class SidebarAdapter(selectionState: SelectionState) : ArrayObjectAdapter(object : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sidebar_entry, parent, false))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val text = viewHolder.view as TextView
        text.text = item as String
        // Activated only when the string equals selected; a change to selected shows only after
        // the row is bound again, for example after the adapter is notified of a change.
        text.isActivated = item == selectionState.selected
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
})
