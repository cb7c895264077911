/*
 * Adapts a list of _B items into TaskViewHolder cells that are sized to fit three per screen
 * width. All sizes are read once from dimension resources when the adapter is built. Every created
 * view gets the same fixed width and height. The first position gets an extra left margin, and the
 * margin is reset on every bind because views are recycled.
 */
package babel.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.card.holder.TaskAdapter
import app.card.holder.TaskViewHolder
import app.util6.ScreenUtils
import app.globals.AppContext
import com.velreren.video.child.pingback.BabelStatics
import org.velreren.basecore.card.model.item._B

/**
 * The context and babelStatics given here are passed to every TaskViewHolder this adapter creates.
 */
class CardAdapter(private val context: Context, private val babelStatics: BabelStatics) : RecyclerView.Adapter<TaskAdapter.ViewHolder2>() {

    private val spacing = AppContext.getContext().resources.getDimensionPixelSize(R.dimen.dimen_16dp)
    private val firstLeftMargin = AppContext.getContext().resources.getDimensionPixelSize(R.dimen.dimen_8dp)
    private val itemGap = AppContext.getContext().resources.getDimensionPixelSize(R.dimen.dimen_11dp)

    // 每屏显示三个条目
    private val itemWidth = (ScreenUtils.getInstance().getScreenWidth() - spacing * 2 - firstLeftMargin - itemGap) / 3
    private var items: List<_B> = ArrayList()

    override fun onBindViewHolder(holder: TaskAdapter.ViewHolder2, position: Int) {
        // The cast requires the inflated root's layout params to be MarginLayoutParams. Resetting
        // the margin to 0 matters because a recycled holder that last showed position 0 would
        // otherwise keep the first-item margin.
        var layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        if (position == 0) {
            layoutParams.leftMargin = firstLeftMargin
        } else {
            layoutParams.leftMargin = 0
        }
        holder.itemView.layoutParams = layoutParams
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskAdapter.ViewHolder2 {
        // Inflating against the parent with attachToRoot false gives the view non-null layout
        // params of the parent's type.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_task_item, parent, false)
        val viewHolder = TaskViewHolder(context, v, babelStatics)

        val layoutParams = viewHolder.itemView.layoutParams
        // The width is (screen - 2 × spacing - firstLeftMargin - itemGap) / 3, using integer
        // division. For a 1080 px screen with dimensions of 48, 24 and 33 px, this is (1080 - 96 -
        // 24 - 33) / 3 = 309 px.
        layoutParams.width = itemWidth
        layoutParams.height = AppContext.getContext().resources.getDimensionPixelSize(R.dimen.dimen_92dp);
        viewHolder.itemView.layoutParams = layoutParams

        return viewHolder
    }

    override fun onViewAttachedToWindow(holder: TaskAdapter.ViewHolder2) {
        super.onViewAttachedToWindow(holder)
        // Forwards the attach event so that the holder can react each time its view comes back on
        // screen.
        holder.onViewAttachedToWindow()
    }

    fun setItems(items: List<_B>) {
        // Replaces the list reference that getItemCount and onBindViewHolder read from.
        this.items = items
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
