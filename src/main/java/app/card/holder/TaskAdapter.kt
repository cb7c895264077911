/*
 * Shows the task list in a RecyclerView and picks one of three holder kinds from each item's type
 * field: sign becomes the sign-in card, common a task row, and anything else a title row. All
 * holders share the ViewHolder2 base, so bind and attach calls reach them without casts.
 */
package app.card.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SingleTextBinding2
import app.ui.binding.TextSwitcherBinding
import com.velreren.video.child.pingback.BabelStatics
import org.velreren.basecore.card.model.item._B

class TaskAdapter(
    private val mContext: Context,
    private val mBabelStatics: BabelStatics
) : RecyclerView.Adapter<TaskAdapter.ViewHolder2>() {

    /**
     * Replaced whole by setItems, which does not notify the adapter; callers must trigger a redraw
     * themselves.
     */
    private var items: List<_B> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder2 {
        return when (viewType) {
            0 -> {
                val binding = TextSwitcherBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SignInViewHolder(mContext, binding, mBabelStatics)
            }
            1 -> {
                val binding = SingleTextBinding2.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                ItemTitleHolder(binding)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.task_layout_item, parent, false)
                TaskViewHolder(mContext, view, mBabelStatics)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder2, position: Int) {
        holder.bind(items[position])
    }

    override fun onViewAttachedToWindow(holder: ViewHolder2) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }

    fun setItems(items: List<_B>) {
        this.items = items
    }

    override fun getItemCount(): Int = items.size

    /**
     * These numbers must match the cases in onCreateViewHolder; an unknown or missing type falls
     * to 1, the title holder.
     */
    override fun getItemViewType(position: Int): Int {
        val type = items[position].getStrOtherInfo("type")
        return when (type) {
            "sign" -> 0
            "common" -> 2
            else -> 1
        }
    }

    /**
     * The default no-op methods let each holder override only the calls it needs.
     */
    abstract class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun onViewAttachedToWindow() = Unit
        open fun bind(bItem: _B) = Unit
    }
}
