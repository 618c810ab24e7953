/*
 * Shows channel titles in a single-choice list with the current one checked and scrolled into
 * view. The picked ChannelItem is reported through a callback before the list closes.
 */
package app.core

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.synevel.project.data.model.ChannelItem

/** Lists the channels to zap to; picking one hands it to onChannelSelected and closes the list. */
class ChannelListDialog : DialogFragment() {
    /**
     * Set these before showing; onCreateView reads channels and selectedIndex once, when the list
     * is built.
     */
    var channels: List<ChannelItem> = emptyList()
    var selectedIndex = -1
    var onChannelSelected: ((ChannelItem) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { setTitle("Daftar Channel") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, channels.map { it.title })
        // A negative index, as when the current channel was not found, leaves nothing checked.
        if (selectedIndex >= 0) {
            list.setItemChecked(selectedIndex, true)
            list.setSelection(selectedIndex)
        }
        // position indexes channels directly, because the adapter is built from the same list in
        // the same order.
        list.setOnItemClickListener { _, _, position, _ ->
            onChannelSelected?.invoke(channels[position])
            dismiss()
        }
        return list
    }
}
