/*
 * Shows a page with a QR code, a banner and title and description text, all set through
 * ParentAssistView methods that the presenter can call, and lets the user save the QR code.
 * onCreate assigns the binding before initPresenter, so any call from presenter.start into the
 * show methods finds it ready. The save tap goes to presenter.saveQrCode, and the activity also
 * implements the listener callbacks checkStoragePermission, onImageSaved and onSaveFailed.
 * onResume sends page pingbacks and onDestroy releases the presenter.
 */
package com.velreren.video.child.setting.ParentAssistAds

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.HeaderCardBinding
import com.velreren.video.child.dlan.QimoBaseActivity
import app.player.dialog.LoginChecker
import app.share.bind.BindWechatPresenter
import app.share.bind.ParentAssistListener
import app.share.bind.ParentAssistView
import app.share.bind.SavePresenter
import app.share.bind.ViewSizeHelper
import app.pingback3.PingbackHelper
import app.util6.PermissionHelper2
import app.util6.ToastUtils

class ParentAssisAdstActivity : QimoBaseActivity(), ParentAssistView, View.OnClickListener,
    ParentAssistListener {

    /**
     * lateinit: assigned only in initPresenter from onCreate, and both onClick and onDestroy rely
     * on that having happened.
     */
    private lateinit var presenter: SavePresenter
    private lateinit var binding:HeaderCardBinding
    private fun initPresenter() {
        presenter = BindWechatPresenter(this)
        presenter.start(this, intent)
    }

    fun isSwipeBackEnabled(): Boolean {
        return true
    }

    /**
     * 展示二维码控件
     */
    override fun showQrCode(url: String) {
        binding.btn_back.setImageURI(url)
    }

    /**
     * 展示标题和描述信息
     */
    override fun showPageInfo(titleInfo: String, desc: String, rPage: String) {
        // The title is looked up by id on the root rather than through the binding, and rPage is
        // handed to setRpage for this page.
        val title = binding.root.findViewById<TextView>(R.id.parent_assist_ads_title)
        title.text = titleInfo
        binding.tab_name.text = desc
        setRpage(rPage)
    }

    /**
     * 展示广告图控件
     * @param url 图片地址
     */
    override fun showBannerImage(url: String) {
        binding.iconGif.setImageURI(url)
    }
    /**
     * Acts on the status and then returns it unchanged to the caller: 0 opens the authority
     * dialog, 2 requests WRITE_EXTERNAL_STORAGE with request code 1, and any other value passes
     * through with no UI.
     */
    override fun checkStoragePermission(): Int {
        var status = PermissionHelper2.checkPermissionState(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        when (status) {
            0 -> {
                LoginChecker.showAuthorityDialog(
                    this, getString(R.string.authority_title_storage),
                    getBabelStatics3(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
            2 -> {
                PermissionHelper2.requestPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    1
                )
            }
        }
        return status
    }

    override fun onSaveFailed() {
        ToastUtils.showShortText("图片保存失败，请尝试截图后或通过其他设备扫描二维码")
    }

    /**
     * Dispatches by view id; a null v matches neither branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> {
                playFadeOutAndBack(v)
            }
            R.id.image_button -> {
                presenter.saveQrCode()
                // The save pingback is sent as soon as saveQrCode is called, before any success or
                // failure callback.
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        getBabelStatics3(),
                        "dhw_jzzs_bindwechat_qrcode", "save"
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HeaderCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initPresenter()
        initView()
    }

    private fun initView() {
        // Posting defers the resize until after the current layout pass, when the view has been
        // measured; the lambda's this is the activity itself.
        binding.float_mask_layer.post { postResize(this) }
        binding.searchBar.setOnClickListener(this)
        val back = findViewById<ImageView>(R.id.btn_back)
        back.setOnClickListener(this)
    }

    fun resizeView(view: View) {
        ViewSizeHelper.adjustViewSize(this, view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release pairs with presenter.start in initPresenter and runs after the base class has
        // handled its own destruction.
        presenter.release()
    }

    override fun onResume() {
        super.onResume()
        // Both block pingbacks are sent on every resume, not only the first.
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_jzzs_bindwechat_qrcode")
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_jzzs_bindwechat_intro")
    }

    override fun onImageSaved(resultCode: Int, fileUri: Uri) {
        // The media-scanner broadcast asks the system to index the saved file so it becomes
        // visible to gallery apps.
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri))
        ToastUtils.showShortText("保存成功")
    }

    private fun postResize(context: ParentAssisAdstActivity) {
        context.resizeView(binding.float_mask_layer)
    }
}
