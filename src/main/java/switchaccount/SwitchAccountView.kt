package switchaccount

import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean

/**
 * The account-switch screen as its presenter and request callbacks drive it.
 */
interface SwitchAccountView {
    fun setEditMode(inEditMode: Boolean)

    fun onAccountsLoaded(accounts: List<PsdkLoginInfoBean>)

    fun hideLoading()

    fun showLoading()

    fun showToast(messageId: Int)

    fun onLoginClicked(code: String?)

    fun onPositionChanged(count: Int, selectedCount: Int)
}
