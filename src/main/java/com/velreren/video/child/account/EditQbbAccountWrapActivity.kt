/*
 * Hosts the child-profile edit popup as a standalone screen. onCreate fixes the orientation, then
 * either reattaches the callback of a popup restored after recreation or builds a new one through
 * showEditPopup. When the popup reports an edit, onChildDataEdited hands the changed child to
 * QbbAccountMigrateMgr, and EditResultCallback shows a toast if that fails. A disabled edit switch
 * closes the screen at once with a toast.
 */
package com.velreren.video.child.account

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import logging.Logger2
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import app.util6.LimitDialogManager
import app.util6.ToastUtils
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.QbbAccountMigrateMgr
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.pingback.BabelStatics

/**
 * 编辑资料弹窗的封装入口,对外暴露Activity
 */
class EditQbbAccountWrapActivity : BaseNewActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Large screens stay in landscape, all others in portrait, each still following the sensor
        // within that orientation.
        requestedOrientation = if (DeviceUtils2.isLargeScreen()) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        // Any failure while applying immersive mode is swallowed so the popup still opens.
        try {
            ImmersionHelper.applyImmersive(window)
        } catch (e: Throwable) {
        }
        setRpage("dhw_account_edit")
        val data = intent.getSerializableExtra("_msg_data") as? UsercontrolDataNew.ChildData
        // This tag must match the one used in showEditPopup, or a restored popup would not be
        // found.
        val restoredPop = supportFragmentManager.findFragmentByTag("EditUserInfoPopFragment") as? EditQbbAccountPopFragment
        // After recreation the fragment manager brings the popup back but not its lambda, so the
        // callback is set again and no second popup is shown.
        if (savedInstanceState != null && restoredPop != null) {
            restoredPop.setResultCallback { changeData, type ->
                onChildDataEdited(changeData, type)
            }
            return
        }
        showEditPopup(this, babelStatics3, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so dialogs managed by LimitDialogManager get results for requests they started
        // from this activity.
        LimitDialogManager.forwardActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * 展示编辑弹窗,编辑功能关闭时提示并关闭页面
     */
    fun showEditPopup(
        mContext: Context, babelStatics: BabelStatics,
        data: UsercontrolDataNew.ChildData?
    ) {
        // With the edit switch off, the activity closes without showing anything.
        if (!CartoonConstants.ENABLE_EDIT_QBB_ACCOUNT) {
            Logger2.log("CommonCheckFun", "ENABLE_EDIT_QBB_ACCOUNT: false, auto close")
            ToastUtils.showShortText("服务维护中，稍后请重试")
            finish()
            return
        }

        val editPop = EditQbbAccountPopFragment()
        editPop.setPageName(babelStatics.getRseat())
        val bundle = Bundle()
        // Intent data wins; without it the current child from the shared user data is edited.
        bundle.putSerializable(
            "_msg_data", data ?: UserControlDataOperator.getInstance().userData.mCurrentChild
        )
        editPop.arguments = bundle
        editPop.setResultCallback { changeData, type ->
            onChildDataEdited(changeData, type)
        }
        // mContext must be a FragmentActivity, otherwise this cast throws.
        editPop.show((mContext as FragmentActivity).supportFragmentManager, "EditUserInfoPopFragment")
    }

    /**
     * 孩子数据被编辑
     */
    private fun onChildDataEdited(changeData: UsercontrolDataNew.ChildData?, type: Int) {
        Logger2.log("MigrateDialog", "popupQbbAccountEditPopup changeData: $changeData")
        // A null changeData throws here, since the edit call needs a child.
        QbbAccountMigrateMgr.editChildInfo(changeData!!, EditResultCallback())

    }

    override fun isEyesProtectCutout(): Boolean = true

    class EditResultCallback : QbbAccountMigrateMgr.ResultCallback<Boolean> {
        override fun onResult(data: Boolean) {
            // Only a failed edit is reported; success stays silent.
            if (data != true) {
                ToastUtils.showShortText("资料编辑失败，请重试")
            }
        }
    }
}
