package app.stub2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.pingback3.PingbackHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.velreren.video.child.R
import com.velreren.video.child.elrenia.dubbing.model.DubHomeIpEntity
import com.velreren.video.child.pingback.BabelStatics

/**
 * 素材库顶部的 IP 横向列表，单选；点击另一个 IP 时选中它并回调其 id
 */
class DubHomeIpAdapter(
    private val ipList: List<DubHomeIpEntity>,
    initialSelectedIndex: Int,
    private val onIpClick: (Long) -> Unit,
    private val babelStatics3: BabelStatics?
) : RecyclerView.Adapter<DubHomeIpAdapter.IpHolder>() {

    private var selectedIndex = initialSelectedIndex

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IpHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dub_home_ip, parent, false)
        return IpHolder(view)
    }

    override fun onBindViewHolder(holder: IpHolder, position: Int) {
        val item = ipList[position]
        holder.name.text = item.name.orEmpty()
        item.logo?.let { holder.logo.setImageURI(it) }
        holder.itemView.isSelected = position == selectedIndex
        holder.name.isSelected = position == selectedIndex
        holder.itemView.setOnClickListener {
            val index = holder.bindingAdapterPosition
            // A tap on the IP already shown does nothing.
            if (index == RecyclerView.NO_POSITION || index == selectedIndex) return@setOnClickListener
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics3, "character_footage", index.toString())
            )
            val previous = selectedIndex
            selectedIndex = index
            notifyItemChanged(previous)
            notifyItemChanged(index)
            onIpClick(ipList[index].id ?: 0L)
        }
    }

    override fun getItemCount(): Int = ipList.size

    class IpHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logo: SimpleDraweeView = itemView.findViewById(R.id.iv_dub_home_ip_logo)
        val name: TextView = itemView.findViewById(R.id.tv_dub_home_ip_name)
    }
}
