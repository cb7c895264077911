/*
 * Phone layout of the QR-code page: it uses the same presenter, save flow, permission handling and
 * pingbacks as the larger-screen activity, but binds to HeaderBannerBinding. Here onCreate wires
 * the click listeners and posts the header resize before starting the presenter with the launching
 * intent. The QR code is shown in the avatar view, the banner in bannerImage and the description
 * in subtitleText.
 */
package com.velreren.video.child.setting.ParentAssistAds

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.HeaderBannerBinding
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

class ParentAssisAdstActivityPhone : QimoBaseActivity(), ParentAssistView, View.OnClickListener,
    ParentAssistListener {

    /**
     * lateinit: set in initPresenter, which here runs after initView; onClick and onDestroy both
     * need it to have been assigned.
     */
    private lateinit var presenter: SavePresenter
    private lateinit var binding: HeaderBannerBinding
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
        binding.avatar.setImageURI(url)
    }

    /**
     * 展示标题和描述信息
     */
    override fun showPageInfo(titleInfo: String, desc: String, rPage: String) {
        // The title view is found by id on the root, and rPage goes to setRpage to name this page.
        val title = binding.root.findViewById<TextView>(R.id.parent_assist_ads_title)
        title.text = titleInfo
        binding.subtitleText.text = desc
        setRpage(rPage)
    }

    /**
     * 展示广告图控件
     * @param url 图片地址
     */
    override fun showBannerImage(url: String) {
        binding.bannerImage.setImageURI(url)
    }
    /**
     * Status 0 shows the authority dialog, 2 requests WRITE_EXTERNAL_STORAGE with request code 1,
     * and other values cause no UI; in every case the status is returned so the caller can decide
     * whether to go on saving.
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

    override fun onClick(v: View?) {
        // v may be null, and then no branch runs.
        when (v?.id) {
            R.id.btn_back -> {
                playFadeOutAndBack(v)
            }
            R.id.image_button -> {
                presenter.saveQrCode()
                // Sent right after saveQrCode is called, whatever the eventual save result.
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
        binding = HeaderBannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initPresenter()
    }

    private fun initView() {
        // Runs after layout so ViewSizeHelper sees the measured header; this inside the lambda
        // refers to the activity.
        binding.headerLayout.post { postResize(this) }
        binding.footerLayout.setOnClickListener(this)
        val back = findViewById<ImageView>(R.id.btn_back)
        back.setOnClickListener(this)
    }

    fun resizeView(view: View) {
        ViewSizeHelper.adjustViewSize(this, view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees what presenter.start set up, after the base class's own teardown.
        presenter.release()
    }

    override fun onResume() {
        super.onResume()
        // Both blocks are reported again on every resume.
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_jzzs_bindwechat_qrcode")
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_jzzs_bindwechat_intro")
    }

    override fun onImageSaved(resultCode: Int, fileUri: Uri) {
        // Broadcasting the file URI to the media scanner makes the saved image appear in gallery
        // apps before the success toast shows.
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri))
        ToastUtils.showShortText("保存成功")
    }

    private fun postResize(context: ParentAssisAdstActivityPhone) {
        context.resizeView(binding.headerLayout)
    }
}
