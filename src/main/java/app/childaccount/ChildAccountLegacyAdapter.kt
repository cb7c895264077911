/*
 * A twin of the child account adapter, built on CardListItemBinding, that matches tapped views by
 * raw integer ids instead of R.id names. Rows come from a list of possibly-null ChildData, and
 * ChildAccountLegacyViewHolder draws a null entry as the add card. Taps reach itemClickAction with
 * the layout position. The handler sends a pingback, then changes the current child, edits,
 * deletes, moves selectedPosition or computes the next free childId. selectedPosition, -1 for
 * none, decides which row shows its info panel when bound.
 */
package app.childaccount

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import pingback.PingbackBase as BizWhitelist
import app.pingback3.cloneWithPage
import app.ui.binding.CardListItemBinding
import app.util6.ToastUtils
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.model.UsercontrolDataNew.ChildData
import org.teldetix.video.cartoon.view.CartoonCommonDialog

/**
 * 子账户Adapter实现
 */
class ChildAccountLegacyAdapter(
    private val mContext: Context,
    private val pingback: BizWhitelist, //埋点
    var childList: List<ChildData?>,
    private val addChildListener:(idx:Int)->Unit,
    private val editSelectCurrentListener:(idx:ChildData)->Unit
) : RecyclerView.Adapter<ChildAccountLegacyViewHolder>() {

    // 当前选中的位置
    private var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildAccountLegacyViewHolder {
        val binding =
            CardListItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        // The holder calls itemClickAction with the tapped view and its layout position.
        return ChildAccountLegacyViewHolder(binding, itemClickAction)
    }


    override fun onBindViewHolder(
        holder: ChildAccountLegacyViewHolder,
        position: Int,
    ) {
        // Every rebind reads selectedPosition, so refreshing a row is enough to show or hide its
        // info panel.
        holder.bindData(
            childData = childList[position],
            position = position,
            selectedPosition = selectedPosition
        )
    }

    override fun getItemCount(): Int = childList.size

    /**
     * 处理item的点击事件
     */
    private val itemClickAction: (View, Int) -> Unit = { v, pos ->
        when (v.id) {
            2131368234 -> {
                pingback.send("kids_account", "current")
                setCurrentChild(pos) // 选为当前
                updateSelection(-1) // 取消选中状态
            }
            2131365616 -> {//编辑
                pingback.send("kids_account", "edit")
                childList[pos]?.let { editSelectCurrentListener.invoke(it) }
            }
            2131363281 -> {//删除
                pingback.send("kids_account", "delete")
                showDeleteDialog(pos)
                updateSelection(-1) // 取消选中状态
            }
            2131362860 -> {
                pingback.send("kids_account", "card")
                // Position 0 is never kept as selected, and tapping its card just clears any
                // selection. Example: with the selection at 1, a tap at 4 refreshes row 1 in
                // updateSelection and row 4 here.
                updateSelection(if (pos == 0) -1 else pos) // 处理选中和未选中
                if (selectedPosition != -1) {
                    notifyItemChanged(selectedPosition) // 更新选中项
                }
            }
            2131363568 -> updateSelection(-1) // 取消选中状态
            2131361948 -> {
                pingback.send("kids_account", "add")
                val childIdxList = UserControlDataOperator.getInstance().userData.mChildList
                // 取第一个未被占用的childId，全部占用时为5
                var idx = 5
                // Yields the lowest childId from 0 to 4 that no stored child uses, or 5 when all
                // five are taken. With ids 1 and 2 in use this gives 0.
                for(i in 0 until 5){
                    var found = false
                    for(child in childIdxList){
                        if (child.childId == i){
                            found = true
                            break
                        }
                    }
                    if (!found){
                        idx = i
                        break
                    }
                }
                addChildListener.invoke(idx)
            }
            else -> {
                // 其他事件
            }
        }
    }

    // 更新选中状态
    private fun updateSelection(position: Int) {
        // Refreshes just the old row; a new selection has to be redrawn by the caller.
        val previousSelected = selectedPosition
        selectedPosition = position
        if (previousSelected != -1) {
            notifyItemChanged(previousSelected) // 取消旧的选中
        }
    }

    // 显示删除对话框
    private fun showDeleteDialog(position: Int) {
        // Unlike the other adapter there is no bounds check here, so position must be a valid
        // index; only null entries are skipped. The child is removed in the negative button's
        // callback, and the positive button only closes.
        if (childList[position] == null) return
        CartoonCommonDialog.Builder(mContext)
            .setStatics(pingback.statics.cloneWithPage("dhw_child_delete"))
            .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
            .setMessage(mContext.getString(2131824040, childList[position]?.nickname))
            .setNegativeButton(
                mContext.getString(2131821166)
            ) { _, _ ->
                UserControlDataOperator.getInstance().removeChild(childList[position])
            }
            .setPositiveButton(
                mContext.getString(2131820807), null)
            .build()
            .show()
    }

    // 设置当前选定的孩子
    private fun setCurrentChild(position: Int) {
        // Null entries, which stand for the add card, are ignored.
        if (childList[position] == null) return
        UserControlDataOperator.getInstance().updateCurrentChild(childList[position])
        ToastUtils.showShortText(
            "已将${childList[position]?.nickname}设置为当前孩子"
        )
    }

}
