/*
 * Lists star score records in a RecyclerView, with an optional loading footer as the last row.
 * getItemCount, getItemViewType and onBindViewHolder all treat position records.size as the footer
 * while showFooter is on, so the three must stay in step. Callers fill records directly, and
 * editing that list does not notify the adapter.
 */
package app.stars

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util6.DeviceUtils2
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.view.CommonAnimLoadingView
import score.ScoreItem

class StarRecordAdapter : RecyclerView.Adapter<StarRecordViewHolder>() {

    val records: MutableList<ScoreItem> = mutableListOf()

    /**
     * Notifies only on a real change, after the field is updated. With 5 records, turning it on
     * gives itemCount 6 and inserts at 5. Turning it off gives itemCount 5 and removes at 5, the
     * old footer slot.
     */
    var showFooter: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                if (value) {
                    notifyItemInserted(itemCount - 1)
                } else {
                    notifyItemRemoved(itemCount)
                }
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StarRecordViewHolder {
        return when (viewType) {
            TYPE_LOADING -> {
                val loadingView = CommonAnimLoadingView(parent.context)
                StarRecordViewHolder(loadingView)
            }
            else -> {
                // The phone layout is used only when phone_rebuild is set and the screen isn't
                // large.
                val itemView = LayoutInflater.from(parent.context).inflate(
                    if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) R.layout.item_starrecord_phone else R.layout.item_starrecord,
                    parent,
                    false
                )
                
                StarRecordViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: StarRecordViewHolder, position: Int) {
        if (position == itemCount - 1 && showFooter) {
            // footer布局不需要绑定数据
            return
        }
        holder.bind(records[position])
    }

    override fun getItemCount(): Int {
        return records.size + if (showFooter) 1 else 0
    }
    
    override fun getItemViewType(position: Int): Int {
        return when {
            position == itemCount - 1 && showFooter -> TYPE_LOADING
            else -> super.getItemViewType(position)
        }
    }
    

    companion object {
        private const val TYPE_LOADING = 1
    }
}
