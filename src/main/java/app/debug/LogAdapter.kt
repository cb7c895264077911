package app.debug

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import talviza.TalviZaItem
import talviza.TalviZaManager
import ui.binding.InfoPanelBinding

/**
 * Lists log entries from TalviZaManager and animates changes with DiffUtil. A private snapshot of
 * the logs shown last serves as the old list, and the manager's current logs serve as the new one.
 */
class LogAdapter : RecyclerAdapter<LogItem>() {
    private val items = ArrayList<TalviZaItem>()

    /**
     * While the snapshot is empty, the update is handed to super. Otherwise the snapshot is diffed
     * against the manager's logs and the changes are dispatched. In both cases the snapshot is
     * then refilled from filteredLogs.
     */
    override fun updateItems() {
        if (items.isEmpty()) {
            super.updateItems()
        } else {
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return items.size
                }

                override fun getNewListSize(): Int {
                    return TalviZaManager.instance.logCount
                }

                // Both checks use equality, so an entry whose content changed counts as a removal
                // plus an insertion rather than an update.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return items[oldItemPosition] == TalviZaManager.instance
                        .getLog(newItemPosition)
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    return items[oldItemPosition] == TalviZaManager.instance
                        .getLog(newItemPosition)
                }
            }).dispatchUpdatesTo(this)
            items.clear()
        }
        items.addAll(TalviZaManager.instance.filteredLogs)
    }

    override fun onBindViewHolder(holder: LogItem, position: Int) {
        holder.bind(TalviZaManager.instance.getLog(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogItem {
        val binding = InfoPanelBinding.inflate(LayoutInflater.from(parent.context))
        return LogItem(binding)
    }

    override fun getItemCount(): Int {
        return TalviZaManager.instance.logCount
    }
}
