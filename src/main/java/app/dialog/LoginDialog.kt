/*
 * Shows a centered, dimmed login prompt that sends pingback statistics and hands the actual login
 * to the passport flow. Constructing the dialog wires the close and login buttons, evaluates a
 * login script through WebBridge and reports that the popup was shown. Close reports a click,
 * calls the listener's close and dismisses. Login reports a click and launches login with a
 * LoginCallback, which on success calls the listener's onLogin and dismisses this dialog. The
 * listener is public so that callback can reach it.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import app.player.dialog.BaseDialog2
import com.iqiyi.video.adview.R
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import app.pingback3.PingbackHelper
import app.webbridge.WebBridge

class LoginDialog(
    context: Context,
    babelStatics: BabelStatics,
    listener: LoginListener,
    theme: Int = R.style.HomeMenuDialog
) : BaseDialog2(context, babelStatics, theme) {
    private lateinit var closeButton: ImageView
    private lateinit var loginButton: FontTextView
    /**
     * Public so LoginCallback can notify it after a successful login.
     */
    val listener: LoginListener = listener

    /**
     * Views are looked up while the dialog is being constructed, so the lateinit buttons are set
     * before show() or any click can reach them.
     */
    init {
        initViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_login
    }

    protected fun initViews() {
        // Outside touches never cancel the dialog, so that path cannot skip the listener.close()
        // call the close button makes.
        setCanceledOnTouchOutside(false)
        closeButton = findViewById(R.id.close_btn)
        loginButton = findViewById(R.id.login_btn)
        closeButton.setOnClickListener { view: View -> onCloseClicked(view) }
        loginButton.setOnClickListener { view: View -> onLoginClicked(view) }
        // Joins two script string resources and evaluates them as one; this runs once per dialog
        // instance, at construction rather than at show().
        WebBridge.evaluateJs(context.resources.getString(R.string.js_login) + context.resources.getString(
            R.string.js_login_plugin
        ))

        // 上报登录弹窗展示
        PingbackHelper.sendBlock(statics!!, "login_pop")
    }

    override fun show() {
        // Gravity and a 50% dim are applied before super.show(), so the dialog is centered and
        // dimmed from its first frame; with no window the settings are skipped and it still shows.
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setAttributes(window.getAttributes())
            window.setDimAmount(0.5f)
        }
        super.show()
    }

    private fun onCloseClicked(view: View) {
        //上报关闭
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                statics!!,
                "login_pop",
                "close"
            )
        )
        // The listener hears about the close before the dialog is dismissed.
        listener.close()
        dismiss()
    }

    private fun onLoginClicked(view: View) {
        //上报立即登录
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                statics!!,
                "login_pop",
                "login"
            )
        )
        // Sends the same login_pop/login statistics as the click event and passes a LoginCallback;
        // this method does not dismiss, so the dialog stays open until that callback succeeds.
        CartoonPassportUtils.launchLoginWithCallback(context, PingbackHelper.cloneWithPageAndBlock(
            statics!!,
            "login_pop",
            "login"
        ), LoginCallback(this))
    }

    /**
     * onLogin is called by LoginCallback after a successful login; close is called only by the
     * close button.
     */
    interface LoginListener {
        fun onLogin()
        fun close()
    }
}
