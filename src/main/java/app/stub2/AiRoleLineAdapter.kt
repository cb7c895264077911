package app.stub2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.R
import com.velreren.video.child.elrenia.sytevo.model.ClubAiLineItem

/**
 * 台词预览列表：每行一个角色及其台词
 */
class AiRoleLineAdapter : RecyclerView.Adapter<AiRoleLineAdapter.LineHolder>() {

    private val items = mutableListOf<ClubAiLineItem>()

    /** Replaces the shown lines with [list]. */
    fun setItems(list: List<ClubAiLineItem>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ai_role_line, parent, false)
        return LineHolder(view)
    }

    override fun onBindViewHolder(holder: LineHolder, position: Int) {
        val item = items[position]
        holder.roleName.text = item.voiceId.orEmpty()
        holder.lineText.text = item.displayText
    }

    override fun getItemCount(): Int = items.size

    class LineHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val roleName: TextView = itemView.findViewById(R.id.tv_role_name)
        val lineText: TextView = itemView.findViewById(R.id.tv_role_line_text)
    }
}
