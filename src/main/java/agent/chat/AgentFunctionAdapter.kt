/*
 * Shows agent function items as image icons in a RecyclerView and reports taps. setFunctions
 * replaces the held list, onCreateViewHolder picks one of two layouts from a global flag, and each
 * holder binds an icon, an opacity and a click that goes to the registered listener.
 */
package agent.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.AgentFunctionModel

class AgentFunctionAdapter : RecyclerView.Adapter<AgentFunctionAdapter.AgentViewHolder>() {
    /**
     * The adapter keeps its own copy of the items, so later changes to the caller's list are not
     * seen until setFunctions runs again.
     */
    private val functions = mutableListOf<AgentFunctionModel>()
    /**
     * This stays null until setListener is called, and taps made before then do nothing.
     */
    private var listener: OnFunctionClickListener? = null

    interface OnFunctionClickListener {
        fun onFunctionClick(model: AgentFunctionModel)
    }

    override fun onBindViewHolder(holder: AgentViewHolder, position: Int) {
        holder.bind(functions[position])
    }

    @JvmName("setListener")
    fun setListener(listener: OnFunctionClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgentViewHolder {
        // The flag is read each time a holder is created, and both layouts must contain
        // function_status_img.
        val rebuild = CartoonConstants.phone_rebuild
        val layoutId = if (rebuild) {
            R.layout.agent_function_item_normal
        } else {
            R.layout.agent_function_item
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
        return AgentViewHolder(view)
    }

    @JvmName("setFunctions")
    fun setFunctions(newFunctions: List<AgentFunctionModel>) {
        functions.clear()
        functions.addAll(newFunctions)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return functions.size
    }

    inner class AgentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: FrescoImageView = itemView.findViewById(R.id.function_status_img)

        fun bind(function: AgentFunctionModel) {
            icon.setImageUrl(function.function_img)

            // The click handler is set on every bind and replaces the one from the row's previous
            // item, so a recycled view reports its current item.
            itemView.setOnClickListener { view ->
                onItemClick(function, view)
            }

            val functionId = function.function_id
            // Only role_phone and role_album show at full opacity, and every other id is faded to
            // 0.9.
            when (functionId) {
                "role_phone" -> icon.setAlpha(1.0F)
                "role_album" -> icon.setAlpha(1.0F)
                else -> icon.setAlpha(0.9F)
            }
        }

        private fun onItemClick(function: AgentFunctionModel, view: View) {
            // The adapter's listener is read when the tap happens, so a listener set after binding
            // still gets the event.
            listener?.onFunctionClick(function)
        }
    }
}
