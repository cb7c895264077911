/*
 * Shows a list of child entries in RecyclerView rows built from PlayerPanelBinding, and the holder
 * draws a null entry as the add card. Each holder reports a tap as a view id plus a layout
 * position to itemClickAction. That handler sends a pingback, then sets the current child, opens
 * editing, asks to delete, moves the selection or picks a free childId for adding.
 * selectedPosition is the one piece of shared state: bindData shows the footer only on the row
 * equal to it, and -1 means no row is selected.
 */
package app.childaccount

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import pingback.PingbackBase as BizWhitelist
import app.pingback3.cloneWithPage
import app.ui.binding.PlayerPanelBinding
import app.util6.ToastUtils
import com.velreren.video.child.R
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.model.UsercontrolDataNew.ChildData
import org.teldetix.video.cartoon.view.CartoonCommonDialog

/**
 * 子账户
 */
class ChildAccountAdapter(
    private val mContext: Context,
    private val pingback: BizWhitelist, //埋点
    var childList: List<ChildData?>,
    private val addChildListener:(idx:Int)->Unit,
    private val editSelectCurrentListener:(idx:ChildData)->Unit
) : RecyclerView.Adapter<ChildAccountViewHolder>() {

    // 当前选中的位置
    private var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildAccountViewHolder {
        val binding =
            PlayerPanelBinding.inflate(LayoutInflater.from(mContext), parent, false)
        // itemClickAction is a property set during construction, so it is already initialised when
        // RecyclerView first asks for a holder.
        return ChildAccountViewHolder(binding, itemClickAction)
    }


    override fun onBindViewHolder(
        holder: ChildAccountViewHolder,
        position: Int,
    ) {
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
            R.id.duration_text -> {
                pingback.send("kids_account", "current")
                setCurrentChild(pos) // 选为当前
                updateSelection(-1) // 取消选中状态
            }
            R.id.play_icon -> {
                pingback.send("kids_account", "edit")
                childList[pos]?.let { editSelectCurrentListener.invoke(it) }
            }
            R.id.description_text -> {
                pingback.send("kids_account", "delete")
                showDeleteDialog(pos)
                updateSelection(-1) // 取消选中状态
            }
            R.id.bottom_row -> {
                pingback.send("kids_account", "card")
                // Row 0 can never become selected, and a card tap there only clears the selection.
                // Example: with row 2 selected, tapping row 3 refreshes row 2 inside
                // updateSelection and row 3 here, which moves the footer.
                updateSelection(if (pos == 0) -1 else pos) // 处理选中和未选中
                if (selectedPosition != -1) {
                    notifyItemChanged(selectedPosition) // 更新选中项
                }
            }
            R.id.panel_footer_layout -> updateSelection(-1) // 取消选中状态
            R.id.content_layout -> {
                pingback.send("kids_account", "add")
                val childIdxList = UserControlDataOperator.getInstance().userData.mChildList
                // 取第一个未被占用的childId，全部占用时为5
                var idx = 5
                // Checks ids 0 to 4 against the stored children. Example: ids 0, 1 and 3 in use
                // give 2, and an empty list gives 0.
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
        // Only the previously selected row is refreshed here; redrawing the new row is left to the
        // caller, as the card branch does.
        val previousSelected = selectedPosition
        selectedPosition = position
        if (previousSelected != -1) {
            notifyItemChanged(previousSelected) // 取消旧的选中
        }
    }

    // 显示删除对话框
    private fun showDeleteDialog(position: Int) {
        // Positions past the end and null entries open no dialog. Removal runs from the negative
        // button's callback, while the positive button has no listener. childList itself is not
        // changed by this adapter.
        if (position < childList.size) {
            childList[position]?.let {
                CartoonCommonDialog.Builder(mContext)
                    .setStatics(pingback.statics.cloneWithPage("dhw_child_delete"))
                    .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                    .setMessage(mContext.getString(2131824040, it.nickname))
                    .setNegativeButton(
                        mContext.getString(2131821166)
                    ) { _, _ ->
                        UserControlDataOperator.getInstance().removeChild(childList[position])
                    }
                    .setPositiveButton(
                        mContext.getString(2131820807), null
                    )
                    .build()
                    .show()
            }

        }
    }

    // 设置当前选定的孩子
    private fun setCurrentChild(position: Int) {
        // A null entry (the add card) is neither made current nor toasted.
        childList[position]?.let {
            UserControlDataOperator.getInstance().updateCurrentChild(childList[position])
            ToastUtils.showShortText(
                "已将${childList[position]?.nickname}设置为当前孩子"
            )
        }
    }

}
