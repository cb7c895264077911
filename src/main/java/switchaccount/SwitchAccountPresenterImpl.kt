/*
 * Drives the switch-account screen: it lists saved logins, switches to one by its opt key, deletes
 * keys and forwards UI events to the attached view. A switch calls loginBySwitchToken2, then
 * reLoginWithKey validates the returned key through PassportBridge with a ValidateCallback; a
 * failure that needs second verification goes through LoginManager with a ReloginCallback instead.
 * Network callbacks hold a WeakReference to the view captured when the request began, so they skip
 * UI work only once that view is collected, not when detachView is called.
 */
package switchaccount

import app.login.verify.LoginVerifyManager
import app.login2.LoginManager
import app.passport.finger.ResultCallback
import app.passport2.PassportBridge
import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean
import com.iqiyi.passportsdk.model.UserInfo
import http3.Callback2
import java.lang.ref.WeakReference
import org.velreren.android.video.ui.account.R
import passport.util.AsyncRunner
import passport.util.LoginTypeProvider
import passport.util.PBUtils
import passport.util.PingbackSender
import passport.util.PsdkSwitchLoginManager
import passport2.PassportApi

class SwitchAccountPresenterImpl : AccountPresenter {

    private var view: SwitchAccountView? = null

    fun attachView(view: SwitchAccountView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    fun getLoginInfoList(): List<PsdkLoginInfoBean> {
        return PsdkSwitchLoginManager.loadSortedLoginList()
    }

    private fun updateUserInfo(oldUserInfo: UserInfo, callback: Callback2<String>) {
        PsdkSwitchLoginManager.quitOldUserAndSaveOptKey(oldUserInfo, callback)
    }

    fun refreshLoginInfos(oldUserInfo: UserInfo) {
        // The login list is reloaded and shown whether quitting the old user succeeds or fails,
        // since onFailed reuses onSuccess.
        updateUserInfo(oldUserInfo, object : Callback2<String> {
            public override fun onSuccess(result: String?) {
                val loginInfoList = PsdkSwitchLoginManager.loadSortedLoginList()
                // The view is read at callback time, so after detachView nothing is shown.
                getView(this@SwitchAccountPresenterImpl)?.let {
                    it.onAccountsLoaded(loginInfoList)
                }
            }

            public override fun onFailed(error: Any?) {
                onSuccess(null)
            }

        })
    }

    private fun validateAndLogin(passJ: String) {
        // An empty key returns without hiding the loading state; both shown callers check for
        // empty keys before reaching here.
        if (PBUtils.isNullOrEmpty(passJ)) {
            return
        }

        PsdkSwitchLoginManager.setEnabled(true)

        val weakView = WeakReference<SwitchAccountView?>(view)
        PassportBridge.sendRequest(passJ, ValidateCallback(weakView))
    }

    internal fun reLoginWithKey(key: String) {
        validateAndLogin(key)
    }

    private fun removeOptKey(optKey: String) {
        PassportApi.deleteSwitchToken2(optKey)
    }

    override fun showLoading(show: Boolean) {
        // The show flag goes to setEditMode, not to the loading indicator.
        view?.setEditMode(show)
    }

    override fun showEmptyError() {
        view?.onLoginClicked("")
    }

    override fun onSwitchClick(optKey: String) {
        // 无网络时提示用户并返回
        val hasNet = PBUtils.isFlagEnabledInSp(PassportBridge.getContext())
        // A false result from isFlagEnabledInSp stops the switch before any pingback or request is
        // sent.
        if (!hasNet) {
            view?.showToast(R.string.psdk_net_err)
            return
        }

        // 投递点击并展示加载
        PingbackSender.sendPingbackSimple("switchclick", "switchclick", "switchlg")
        view?.showLoading()

        val weakView = WeakReference<SwitchAccountView?>(view)
        PassportApi.loginBySwitchToken2(optKey, object : ResultCallback<String> {
            override fun onSuccess(key: String?) {
                LoginTypeProvider.setLastLoginWay("LiteNoValidateLoginUI")
                // A null or empty key ends the flow as a failure, without the success toast.
                if (key.isNullOrEmpty()) {
                    weakView.get()?.hideLoading()
                    weakView.get()?.onLoginClicked("")
                    return
                }
                reLoginWithKey(key)
                // The success toast shows right after validation is started; ValidateCallback
                // reports that result separately.
                weakView.get()?.showToast(R.string.psdk_change_account_success)
            }

            override fun onFailed(code: String, msg: String) {
                // When a second verification is needed and auth info exists, ReloginCallback takes
                // over and loading stays visible; with no auth info the flow falls through to the
                // plain failure path.
                if (LoginVerifyManager.needsSecondVerify(code)) {
                    LoginVerifyManager.getAuthInfo()?.let {
                        LoginManager.getInstance().acquireTokenForAccount(it,
                            ReloginCallback(this@SwitchAccountPresenterImpl, weakView))
                        return
                    }
                }

                weakView.get()?.hideLoading()
                weakView.get()?.onLoginClicked(code)
            }

            override fun onError(error: Throwable?) {
                weakView.get()?.hideLoading()
                weakView.get()?.showToast(R.string.psdk_net_err)
            }
        })
    }

    override fun setLoginInfoList(dataList: List<PsdkLoginInfoBean>) {
        PsdkSwitchLoginManager.saveLoginInfoList(dataList)
    }

    override fun onDeleteClick(optKey: String) {
        // Deletion runs as an AsyncRunner job; the displayed list is not updated here.
        AsyncRunner.postJob {
            removeOptKey(optKey)
        }
    }

    override fun onPositionChanged(oldPosition: Int, newPosition: Int) {
        view?.onPositionChanged(oldPosition, newPosition)
    }

    companion object {
        private fun getView(presenter: SwitchAccountPresenterImpl): SwitchAccountView? {
            return presenter.view
        }
    }

}
