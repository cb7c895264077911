/*
 * Drives a parent-binding screen. start reads intent extras into fields, pushes the title,
 * description, rpage and images to the view callback, then copies the paste text to the clipboard.
 * saveQrCode downloads the QR image into a public app folder; if the download fails, it saves a
 * bundled image under the same file name instead. release drops the callback, so results from a
 * download still in flight are ignored.
 */
package app.share.bind

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.globals.AppContext
import app.util9.ClipboardHelper
import app.util6.BitmapUtil2
import app.util6.ScreenUtils
import com.velreren.video.child.R
import com.velreren.video.child.httpmanager.ResponseCallback
import java.io.File

class BindWechatPresenter(callback: ParentAssistView?) : SavePresenter {
    var callback: ParentAssistView? = callback
        private set
    private var pasteText: String? = null
    private var phoneImgUrl: String? = null
    private var padImgUrl: String? = null
    private var qrCodeImgUrl: String? = null
    /**
     * These stay blank until readIntent replaces each one with an intent extra or a fixed default.
     */
    private var title = ""
    private var desc = ""
    private var rpage = ""
    /**
     * readIntent must run first, because showInfo reads the fields it fills.
     */
    override fun start(context: Context, intent: Intent?) {
        readIntent(intent)
        showInfo()
        copyText(context, pasteText)
    }

    override fun saveQrCode() {
        downloadQrCode()
    }

    override fun release() {
        callback = null
    }

    /**
     * A null string, such as a missing paste_text extra, copies nothing.
     */
    private fun copyText(context: Context, str: String?) {
        str?.let {
            ClipboardHelper.getInstance(context).copyText("paste_text", str)
        }
    }

    private fun showInfo() {
        callback?.showPageInfo(title, desc, rpage)
        showQrOrImage()
    }

    private fun showQrOrImage() {
        callback?.showQrCode(qrCodeImgUrl)
        if (ScreenUtils.getInstance().isTablet) {
            callback?.showBannerImage(phoneImgUrl)
        } else {
            callback?.showBannerImage(padImgUrl)
        }
    }

    private fun readIntent(intent: Intent?) {
        pasteText = intent?.getStringExtra("paste_text")
        qrCodeImgUrl = intent?.getStringExtra("QR_code_img")
        phoneImgUrl = intent?.getStringExtra("info_img_phone")
        padImgUrl = intent?.getStringExtra("info_img_pad")
        // A null intent or a missing extra leaves the URLs null and falls back to the defaults for
        // title, description and rpage.
        title = intent?.getStringExtra("info_title") ?: "绑定微信家长端"
        desc = intent?.getStringExtra("info_desc") ?: AppContext.getAppContext().getString(R.string.bind_desc)
        rpage = intent?.getStringExtra("info_rpage") ?: "dhw_jzzs_bindwechat"
    }

    private fun saveImage(path: String, name: String?) {
        // Stops if the callback was released or returns null; only permission type 1 continues.
        val type = callback?.checkStoragePermission() ?: return
        if (type != 1) return
        // The bundled drawable is written as path/name. Success reports code 0 with its file Uri,
        // while a failed write or Uri build reports onSaveFailed.
        if (BitmapUtil2.saveResourceBitmap(path, name, R.drawable.child_share_bg)) {
            try {
                val file = File("$path/$name")
                callback?.onImageSaved(0, Uri.fromFile(file))
            } catch (e: Exception) {
                callback?.onSaveFailed()
            }
        } else {
            callback?.onSaveFailed()
        }
    }

    private fun downloadQrCode() {
        val url = qrCodeImgUrl
        // Nanosecond time gives a file name per call, and the fallback save reuses the same name.
        val name = System.nanoTime().toString() + ".jpg"
        // With no QR URL nothing happens, and the callback gets no result.
        if (url != null) {
            BitmapUtil2.downloadTempPic(BitmapUtil2.getPublicAppFilePath("parentAssist"), name, url,
                object : ResponseCallback<String?> {
                    override fun onSuccess(code: Int, path: String?) {
                        try {
                            // A null real path reports nothing. An exception is routed to onFail,
                            // which triggers the fallback save.
                            val realPath = BitmapUtil2.removeTempMarker(path)
                            if (realPath != null) {
                                val file = File(realPath)
                                // Code 1 marks a downloaded QR code, as opposed to 0 for the
                                // fallback image.
                                callback?.onImageSaved(1, Uri.fromFile(file))
                            }
                        } catch (e: Exception) {
                            onFail(-1, "path return null")
                        }
                    }

                    override fun onFail(code: Int, exception: Any?) {
                        val path = BitmapUtil2.getPublicAppFilePath("parentAssist")
                        saveImage(path, name)
                    }
                })
        }
    }
}
