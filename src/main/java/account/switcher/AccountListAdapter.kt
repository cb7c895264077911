/*
 * Drives a RecyclerView of saved login accounts that can be switched to or removed in bulk. Rows
 * come from the mutable accounts list, plus one trailing add row when not in delete mode and there
 * are fewer than three accounts. Delete mode is turned on and off by setDeleteMode and ended by
 * confirmDelete or selectAllOthers. Checkbox changes fill the selectedAccounts set, and each
 * change to that set is reported to the presenter through notifySelectionChanged. Switching and
 * deletion go to AccountPresenter by user token, while updateAccounts replaces the data and
 * rereads the current user id.
 */
package account.switcher

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean
import app.util6.ToastUtils
import com.iqiyi.pui.account.PsdkNewAccountActivity

import org.velreren.android.video.ui.account.R
import org.velreren.basecore.widget.QiyiDraweeView

import app.passport2.PassportUtil

import passport.ui.LoginInfoViewHolder

import passport.util.PBUtils
import passport.util.PassportPrefs

import switchaccount.AccountPresenter

class AccountListAdapter(
    private val activity: PsdkNewAccountActivity?,
    private val accounts: MutableList<PsdkLoginInfoBean>,
    private val presenter: AccountPresenter
) : RecyclerView.Adapter<LoginInfoViewHolder>() {

    /**
     * Also changes the row count and the view types, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private var deleteMode: Boolean = false
    /**
     * Accounts picked for removal; membership relies on the bean's equals and hashCode. Neither
     * the checkbox path nor the bulk methods ever add the current user's account.
     */
    private val selectedAccounts = HashSet<PsdkLoginInfoBean>()
    /**
     * Read at construction and refreshed only in updateAccounts; rows compare their userId against
     * it to find the signed-in account.
     */
    private var currentUserId: String = PassportUtil.getUserId2()

    /**
     * Trailing row with no data of its own; a tap goes through onAddClick to goToAddAccount.
     */
    inner class AddAccountViewHolder(container: View) : LoginInfoViewHolder(container) {
        private fun handleAddClick(v: View) = onAddClick()
        override fun bind(accountInfo: PsdkLoginInfoBean, position: Int) {
            (itemView as View).setOnClickListener { handleAddClick(it) }
        }
    }

    inner class SwitchAccountViewHolder(container: View) : LoginInfoViewHolder(container) {
        private val userIcon = container.findViewById<QiyiDraweeView>(R.id.psdk_user_icon)
        private val circleView = container.findViewById<View>(R.id.psdk_show_little_circle)
        private val nicknameView = container.findViewById<TextView>(R.id.psdk_show_nickname)
        private val phoneView = container.findViewById<TextView>(R.id.psdk_show_phonenum)
        private val vipIcon = container.findViewById<QiyiDraweeView>(R.id.psdk_show_vip_level)
        private val currentLoginView = container.findViewById<TextView>(R.id.psdk_show_cur_login)
        private val checkBox = container.findViewById<CheckBox>(R.id.psdk_switch_bottom_layout)
        private val phoneBookMask = container.findViewById<FrameLayout>(R.id.phone_book_info_mask)

        /**
         * Ignored for the current account, so that account can never enter selectedAccounts
         * through a checkbox.
         */
        private fun handleCheckChanged(isCurrent: Boolean, accountInfo: PsdkLoginInfoBean, isChecked: Boolean) {
            if (isCurrent) return
            if (isChecked) selectAccountFrom(accountInfo) else onDeselectAccount(accountInfo)
        }

        /**
         * In delete mode a tap flips the checkbox, which fires its listener and so updates
         * selectedAccounts. It also copies the new state into the bean at the bound position, so a
         * later rebind shows the same state.
         */
        private fun handleItemClick(isCurrent: Boolean, position: Int, accountInfo: PsdkLoginInfoBean, v: View) {
            if (isCurrent) return
            if (isDeleteMode()) {
                val checked = !checkBox.isChecked
                checkBox.isChecked = checked
                getAccounts()[position].isChecked = checked
            } else {
                onSwitchAccount(accountInfo)
            }
        }

        /**
         * The long press is consumed only outside delete mode; in delete mode it returns false and
         * is not handled here.
         */
        private fun handleItemLongClick(v: View): Boolean {
            if (!isDeleteMode()) {
                getPresenter().showLoading(true)
                return true
            }
            return false
        }

        override fun bind(accountInfo: PsdkLoginInfoBean, position: Int) {
            val isCurrent = getCurrentUserId() == accountInfo.userId
            userIcon.setImageURI(accountInfo.userIconUrl)
            circleView.visibility = if (isCurrent) View.VISIBLE else View.GONE
            nicknameView.text = accountInfo.userNickname
            phoneView.text = accountInfo.userPhoneNum
            // Without a VIP level the badge is hidden and the nickname's end margin drops from 24
            // to 6 dp. The margin is set in both branches because recycled views keep the previous
            // row's value.
            if (PBUtils.isNullOrEmpty(accountInfo.userVipLevel)) {
                vipIcon.visibility = View.GONE
                (nicknameView.layoutParams as android.view.ViewGroup.MarginLayoutParams).marginEnd = PBUtils.dipToPx(6f)
            } else {
                val vipLevelIconUrl = PassportPrefs.getVipLevelIconUrl()
                vipIcon.visibility = View.VISIBLE
                vipIcon.setImageURI(vipLevelIconUrl)
                (nicknameView.layoutParams as android.view.ViewGroup.MarginLayoutParams).marginEnd = PBUtils.dipToPx(24f)
            }
            currentLoginView.visibility = if (isCurrent) View.VISIBLE else View.GONE
            itemView.setOnClickListener { handleItemClick(isCurrent, position, accountInfo, it) }
            // The current account's row cannot be clicked, which matches the early returns in the
            // click and check handlers.
            itemView.isEnabled = !isCurrent
            phoneBookMask.visibility = if (isCurrent && isDeleteMode()) View.VISIBLE else View.GONE
            itemView.setOnLongClickListener { handleItemLongClick(it) }
            // The listener is attached before the checked state is set below, so those assignments
            // can fire it. A real state change then adds or removes the bean in selectedAccounts
            // and notifies the presenter.
            checkBox.setOnCheckedChangeListener { _, isChecked -> handleCheckChanged(isCurrent, accountInfo, isChecked) }
            if (isDeleteMode()) {
                // Visibility follows the bean's isUnderDelete flag, which setDeleteMode sets on
                // every account.
                checkBox.visibility = if (accountInfo.isUnderDelete) View.VISIBLE else View.GONE
                checkBox.isChecked = if (isCurrent) false else accountInfo.isChecked
            } else {
                checkBox.visibility = View.GONE
                checkBox.isChecked = false
            }
        }
    }

    override fun onBindViewHolder(holder: LoginInfoViewHolder, position: Int) {
        if (holder is SwitchAccountViewHolder) {
            holder.bind(accounts[position], position)
        } else {
            // The add row sits one past the end of the list, so it gets a blank bean instead of
            // accounts[position].
            holder.bind(PsdkLoginInfoBean(), position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoginInfoViewHolder {
        var root: View
        // Type 1 is an account row; any other type, which is 2 from getItemViewType, becomes the
        // add row.
        return if (viewType == 1) {
            root = LayoutInflater.from(parent.context).inflate(R.layout.psdk_item_switch_account, parent, false)
            SwitchAccountViewHolder(root)
        } else {
            root = LayoutInflater.from(parent.context).inflate(R.layout.psdk_item_add_other_account, parent, false)
            AddAccountViewHolder(root)
        }
    }

    /**
     * Example: two accounts outside delete mode give 3 rows, the last one being the add row. Three
     * accounts, or delete mode, give exactly accounts.size rows.
     */
    override fun getItemCount(): Int = if (deleteMode || hasManyAccounts()) accounts.size else (accounts.size + 1)

    override fun getItemViewType(position: Int): Int {
        if (deleteMode) return 1
        // Only the position one past the list is type 2, and that position exists only when
        // getItemCount adds the extra row.
        return if (accounts.size == position) 2 else 1
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateAccounts(newDataList: List<PsdkLoginInfoBean>) {
        // The same list instance is cleared and refilled, not replaced; selectedAccounts is left
        // as it was.
        accounts.clear()
        accounts.addAll(newDataList)
        currentUserId = PassportUtil.getUserId2()
        notifyDataSetChanged()
    }

    private fun selectAccountFrom(accountInfo: PsdkLoginInfoBean) = selectAccount(accountInfo)
    private fun getCurrentUserId(): String = currentUserId
    private fun getAccounts(): MutableList<PsdkLoginInfoBean> = accounts
    private fun getPresenter(): AccountPresenter = presenter
    private fun isDeleteMode(): Boolean = deleteMode
    private fun onAddClick() = goToAddAccount()
    private fun onDeselectAccount(accountInfo: PsdkLoginInfoBean) = deselectAccount(accountInfo)
    private fun onSwitchAccount(accountInfo: PsdkLoginInfoBean) = switchToAccount(accountInfo)

    private fun selectAccount(accountInfo: PsdkLoginInfoBean) {
        selectedAccounts.add(accountInfo)
        notifySelectionChanged()
    }

    /**
     * Adds every non-current account and deletes them at once through confirmDelete, without going
     * into delete mode first.
     */
    fun selectAllOthers() {
        for (login in accounts) {
            if (login.userId != currentUserId) selectedAccounts.add(login)
        }
        confirmDelete()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun confirmDelete() {
        val act = getTopRightTv()
        deleteMode = false
        accounts.removeAll(selectedAccounts)
        notifyDataSetChanged()
        // The top-right view is hidden once one account or none is left. For example, deleting 2
        // of 3 accounts leaves 1 and hides it.
        act?.visibility = if (accounts.size <= 1) View.GONE else View.VISIBLE
        getPresenter().setLoginInfoList(accounts)
        // The delete requests loop over selectedAccounts, so the set may only be cleared after
        // this call.
        deleteSelectedAccounts()
        selectedAccounts.clear()
    }

    fun getAccountList(): List<PsdkLoginInfoBean> = getAccounts()

    fun getSelectedCount(): Int = getSelectedAccounts().size

    @SuppressLint("NotifyDataSetChanged")
    fun setAllChecked(checked: Boolean) {
        // Every bean is marked, the current account included, though bind still shows the current
        // row unchecked. selectedAccounts, by contrast, gets only the other accounts.
        getAccounts().forEach { acc -> acc.isChecked = checked }
        notifyDataSetChanged()
        if (checked) {
            for (login in getAccounts()) {
                if (login.userId != getCurrentUserId()) getSelectedAccounts().add(login)
            }
        } else {
            getSelectedAccounts().clear()
        }
        notifySelectionChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDeleteMode(enabled: Boolean) {
        // A repeat call with the same value does nothing, so the flags and the selection are kept.
        if (isDeleteMode() == enabled) return
        deleteMode = enabled
        getAccounts().forEach { acc ->
            acc.isUnderDelete = isDeleteMode()
            acc.isChecked = false
        }
        // Only on leaving delete mode is the selection emptied and the empty count reported.
        if (!isDeleteMode()) {
            getSelectedAccounts().clear()
            notifySelectionChanged()
        }
        notifyDataSetChanged()
    }

    /**
     * Sends one delete request per selected token, then shows a single success toast, even when
     * nothing was selected.
     */
    private fun deleteSelectedAccounts() {
        for (login in getSelectedAccounts()) {
            getPresenter().onDeleteClick(login.userToken)
        }
        ToastUtils.show(activity, R.string.psdk_delete_success)
    }

    /**
     * Reports the selected count and the last list index, e.g. 2 and 3 for two picks out of four
     * accounts.
     */
    private fun notifySelectionChanged() {
        getPresenter().onPositionChanged(getSelectedAccounts().size, getLastIndex())
    }

    private fun getLastIndex(): Int = getAccounts().size - 1

    /**
     * At three or more accounts the add row is dropped from getItemCount.
     */
    private fun hasManyAccounts(): Boolean = getAccounts().size >= 3

    private fun getTopRightTv(): View? = activity?.topRightTv

    private fun goToAddAccount() {
        getPresenter().showEmptyError()
    }

    private fun deselectAccount(accountInfo: PsdkLoginInfoBean) {
        selectedAccounts.remove(accountInfo)
        notifySelectionChanged()
    }

    private fun switchToAccount(accountInfo: PsdkLoginInfoBean) {
        getPresenter().onSwitchClick(accountInfo.userToken)
    }

    private fun getSelectedAccounts(): HashSet<PsdkLoginInfoBean> = selectedAccounts
}
