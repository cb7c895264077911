/*
 * Feeds a RecyclerView from a list of _B items, building each row as a TaskViewHolder on the
 * row_task3 layout with the shared BabelStatics. Binding and window-attach events are passed on to
 * the holder for the row's position.
 */
package app.babel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.card.holder.TaskAdapter
import app.card.holder.TaskViewHolder
import com.velreren.video.child.R
import com.velreren.video.child.pingback.BabelStatics
import org.velreren.basecore.card.model.item._B

/**
 * 通用 BabelAdapter
 */
class BabelCardAdapter(
    private val context: Context,
    private val babelStatics: BabelStatics
) : RecyclerView.Adapter<TaskAdapter.ViewHolder2>() {

    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private var items: List<_B> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskAdapter.ViewHolder2 = TaskViewHolder(context, LayoutInflater.from(parent.context).inflate(R.layout.row_task3, parent, false), babelStatics)

    override fun onBindViewHolder(holder: TaskAdapter.ViewHolder2, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    /**
     * Only swaps the list reference and calls no notify method, so the RecyclerView shows the new
     * items only after something else triggers a refresh.
     */
    fun setItems(items: List<_B>) {
        this.items = items
    }

    /**
     * The base adapter handles the attach first, then the holder gets its own hook for the row
     * becoming visible.
     */
    override fun onViewAttachedToWindow(holder: TaskAdapter.ViewHolder2) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }
}
