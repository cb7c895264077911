package switchaccount

import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean

/**
 * What the account-switch list asks of its presenter: edit mode, adding an account, switching to,
 * saving and deleting saved logins, and the selection count for the delete bar.
 */
interface AccountPresenter {
    fun showLoading(show: Boolean)

    fun showEmptyError()

    fun onSwitchClick(optKey: String)

    fun setLoginInfoList(dataList: List<PsdkLoginInfoBean>)

    fun onDeleteClick(optKey: String)

    fun onPositionChanged(oldPosition: Int, newPosition: Int)
}
