/*
 * Dialog that offers the VIP purchase link held in vipLinkData. Close and cancel only dismiss it,
 * while go saves the validate token status, opens payment through VipNavigator and then dismisses.
 */
package app.vip

import android.content.Context
import android.widget.ImageView
import app.player.dialog.BaseDialog2
import app.resources7.ResourceIds
import com.velreren.video.child.R
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import vip.navigation.VipNavigator

/**
 * VIP链接对话框
 */
class VipLinkDialog(
    context: Context?,
    statics: BabelStatics?,
    private val vipLinkData: RightBtnLink,
) : BaseDialog2(context, statics) {

    private lateinit var btnClose: ImageView
    private lateinit var btnCancel: FontTextView
    private lateinit var btnGo: FontTextView
    private lateinit var tipView: FontTextView

    /**
     * initViews runs from init, so the layout from getLayoutId must contain all four ids; if any
     * is missing, the !! throws during construction.
     */
    init {
        initViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_vip_link
    }

    protected fun initViews() {
        btnClose = findViewById<ImageView>(R.id.btn_close)!!
        btnCancel = findViewById<FontTextView>(R.id.btn_cancel)!!
        btnGo = findViewById<FontTextView>(R.id.btn_go)!!
        tipView = findViewById<FontTextView>(R.id.tv_tip)!!

        btnClose.setOnClickListener { dismiss() }
        btnCancel.setOnClickListener { dismiss() }
        btnGo.setOnClickListener {
            CartoonPassportUtils.saveValidateTokenStatic()
            VipNavigator.payForVip(context, vipLinkData, true)
            dismiss()
        }
    }
}
