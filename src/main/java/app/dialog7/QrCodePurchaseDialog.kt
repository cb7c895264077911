/*
 * Shows a QR code that carries the device id, a fresh session id and the current auth cookie. It
 * then polls a server endpoint every second to see whether that session has been picked up.
 * Construction wires the two click targets and posts QR rendering to JobScheduler2. Rendering
 * creates the session id, which sends the first poll, and the bitmap is handed back through
 * badgeImage.post. Poll results reveal the hint layout and may store a cookie in pspCki. dismiss
 * stops polling and either logs in with that cookie or posts an event.
 */
package app.dialog7

import android.content.Context
import com.velreren.video.child.R
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import app.ads.CartoonApi
import app.player.dialog.DefaultLayoutDialog
import app.resources6.DrawableResourceIds
import ui.binding.FrameImageBinding
import lanmetra.RequestParams
import com.facebook.drawee.generic.RoundingParams
import com.iqiyi.passportsdk.model.UserInfo
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import app.globals.AppContext
import java.security.SecureRandom
import org.json.JSONObject
import org.velreren.basecore.card.model.item._B
import org.velreren.basecore.jobquequ.JobScheduler2
import org.velreren.video.module.icommunication.Callback
import qrcode.QrCodeEncoder
import androidx.viewbinding.ViewBinding
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import app.util6.DeviceUtils2
import app.util6.EventBusUtils
import app.util6.ParamBuilder

class QrCodePurchaseDialog(context: Context?, statics: BabelStatics?, item: _B) : DefaultLayoutDialog(context, statics) {

    /**
     * Cookie taken from a matched poll response, from the part after the '-'; empty until then.
     * dismiss logs in with it unless logout already ran.
     */
    private var pspCki = ""

    private lateinit var binding: FrameImageBinding
    private val item: _B = item

    /**
     * Set by makeSessionId; poll data is accepted only when its first '-' part equals this value.
     */
    private var sessionId = ""

    // Re-polls the session status as long as the dialog is still showing
    private val pollRunnable: Runnable = Runnable { pollIfShowing(this) }

    /**
     * item is declared above init, so it is assigned before setupViews reads it. When the item has
     * no type_page URL, no QR is rendered, no session id is made and no polling starts.
     */
    init {
        setupViews()
        val url: String? = item.click_event?.data?.type_page
        loadQrCode(url)
    }

    fun getPollRunnable(): Runnable {
        return pollRunnable
    }

    fun getSessionId(): String {
        return sessionId
    }

    fun setPspCki(pspCki: String) {
        this.pspCki = pspCki;
    }

    private fun loadQrCode(url: String?) {
        if (url == null) return
        JobScheduler2.post({
            renderQrCode(url, this)
        }, "EduPadPurchaseDialog")
    }

    private fun renderQrCode(url: String, l: QrCodePurchaseDialog) {
        val sb = StringBuilder()
        // Example: for a URL already containing '?x=1', the result is that URL plus
        // '&qyid=<id>&session=<new id>&psp_cki=<cookie>'. Without '?', the first separator is '?'.
        // Building it calls makeSessionId, so the first poll goes out before the bitmap exists.
        sb.append(url).append(if (url.contains("?")) "&" else "?").append("qyid=").append(DeviceUtils2.getQiyiId())
            .append("&session=").append(l.makeSessionId()).append("&psp_cki=").append(
                CartoonPassportUtils.getAuthCookie()
            )
        // Width and height both come from qr_code_size, giving a square bitmap. A null result
        // leaves the image unchanged.
        val bitmap: Bitmap? = QrCodeEncoder.encode(
            sb.toString(),
            AppContext.get().getResources().getDimensionPixelOffset(R.dimen.qr_code_size),
            AppContext.get().getResources().getDimensionPixelOffset(R.dimen.qr_code_size)
        )
        // Encoding ran as a scheduled job, so setting the bitmap is posted back to badgeImage's
        // thread.
        l.binding.badgeImage.post(java.lang.Runnable {
            showQrBitmap(l, bitmap)
        })
    }

    private fun showQrBitmap(l: QrCodePurchaseDialog, bitmap: Bitmap?) {
        if (bitmap != null) l.binding.badgeImage.setImageBitmap(bitmap)
    }

    /**
     * If the hint layout is visible, logout runs before dismissing. Its logoutRequested flag then
     * stops dismiss from logging in with pspCki a second time.
     */
    private fun onConfirmClick(l: QrCodePurchaseDialog, view: View) {
        if (l.binding.infoLayout.visibility == View.VISIBLE) l.logout()
        l.dismiss()
    }

    /**
     * Calls loginWithAuthCookie, preferring pspCki and falling back to the current auth cookie
     * when pspCki is empty.
     */
    private fun logout() {
        logoutRequested = true
        val cki: String = pspCki
        CartoonPassportUtils.loginWithAuthCookie(
            if (!cki.isEmpty()) cki else CartoonPassportUtils.getAuthCookie(), QrCodeLoginCallback()
        )
    }

    private var logoutRequested = false

    class QrCodeLoginCallback internal constructor() : Callback<UserInfo.LoginResponse>() {
        override fun onSuccess(obj: UserInfo.LoginResponse?) {
            // Posts its event only on success; a failed call posts nothing.
            EventBusUtils.post(ParamBuilder<Any>().setLimit(4276))
        }
    }

    /**
     * Unlike confirm, this runs logout whether or not the hint is showing.
     */
    private fun onCancelClick(l: QrCodePurchaseDialog, view: View) {
        l.logout()
        l.dismiss()
    }


    /**
     * A poll response can arrive after the dialog is hidden; the hint is then left alone.
     */
    private fun showHint() {
        if (!isShowing) return
        binding.infoLayout.visibility = View.VISIBLE
    }

    /**
     * Called through pollRunnable, so delayed re-polls stop once the dialog is no longer showing.
     */
    private fun pollIfShowing(l: QrCodePurchaseDialog) {
        if (l.isShowing) l.pollSessionStatus()
    }

    private fun makeSessionId(): String {
        val src: String = DeviceUtils2.getQiyiId()
        // The md5 input mixes device id, current time and a SecureRandom long. Two renders on the
        // same device in the same millisecond still get different ids.
        val idx: Long = SecureRandom().nextLong()
        val src2: String = AppUtil.md5(src + System.currentTimeMillis() + idx)
        sessionId = src2
        pollSessionStatus()
        return sessionId
    }

    private fun pollSessionStatus() {
        val sb: StringBuffer = StringBuffer(CartoonApi.getBaseUrl())
        sb.append("cartoon_function/temporary_data/get")
        UrlParamBuilder.appendDefaultParams(sb)
        // The key is the device id, not the session id; the session is matched afterwards against
        // the returned data.
        sb.append("&data_type=1&key=" + DeviceUtils2.getQiyiId())

        val requestParams = RequestParams<String>()
        requestParams.setUrl(sb.toString())
        val hash_code: Int = hashCode()
        CartoonRequestManager.getInstance().send(hash_code, requestParams,
            object : ResponseCallback<String> {
                override fun onSuccess(i: Int, obj: String?) {
                    val l: QrCodePurchaseDialog = this@QrCodePurchaseDialog
                    if (obj != null) {
                        try {
                            val jSONObject = JSONObject(obj)
                            val code:Int = jSONObject.optInt("code", -1)
                            // Only code 0 is read further. A missing code defaults to -1 and goes
                            // to onFail, which reschedules the poll.
                            if (code == 0) {
                                // data is the session id, optionally followed by "-" and the auth cookie
                                val data: String = jSONObject.optString("data")
                                // Example: data 'abc-xyz' splits into ['abc', 'xyz']; 'abc' must
                                // equal sessionId, and 'xyz' becomes pspCki. Empty data splits
                                // into [''], which never equals the non-empty md5 session id.
                                val idx1 = data.split("-")
                                if (idx1.isNotEmpty() && l.getSessionId() == idx1[0]) {
                                    // The first match reveals the hint. Later matches, with the
                                    // hint already up, store the cookie. If the user is already
                                    // logged in, it returns before rescheduling, so polling ends
                                    // there.
                                    if (l.binding.infoLayout.getVisibility() == View.VISIBLE) {
                                        if (CartoonPassportUtils.isLoggedIn()) return
                                        if (idx1.size > 1) l.setPspCki(idx1[1])
                                    } else {
                                        l.showHint()
                                    }
                                    l.binding.badgeImage.postDelayed(l.getPollRunnable(), 1000)
                                    return
                                }
                                // A session mismatch goes through onFail, so it also retries after
                                // a second.
                                onFail(1, "session not match")
                                return
                            }
                            onFail(code, "response error")
                            return
                        } catch (e: Exception) {
                            onFail(-1, "parse exception")
                            e.printStackTrace()
                        }
                    }
                }

                // Every failure retries after 1000 ms on badgeImage; dismiss removes these pending
                // callbacks.
                override fun onFail(i: Int, obj: Any?) {
                    this@QrCodePurchaseDialog.binding.badgeImage.postDelayed(
                        getPollRunnable(),
                        1000
                    )
                }
            })
    }

    /**
     *  这里是登录关闭
     */
    class QrCodeDismissCallback internal constructor() : Callback<UserInfo.LoginResponse>() {
        override fun onSuccess(data: UserInfo.LoginResponse?) {
            EventBusUtils.post(ParamBuilder<Any>().setLimit(4278))
        }
    }

    /**
     * Pending polls are removed before anything else so none fire after dismissal. With a stored
     * cookie and no logout, the close event is posted only if that login succeeds. Otherwise it is
     * posted directly.
     */
    override fun dismiss() {
        val l = this
        l.binding.badgeImage.removeCallbacks(pollRunnable)
        if (!pspCki.isEmpty() && !logoutRequested) {
            CartoonPassportUtils.loginWithAuthCookie(pspCki, QrCodeDismissCallback())
        } else {
            EventBusUtils.post(ParamBuilder<Any>().setLimit(4278))
        }
        super.dismiss()
    }

    override fun createBinding(): ViewBinding = FrameImageBinding.inflate(LayoutInflater.from(context)).also { binding = it }

    /**
     * The event is posted before the window is shown.
     */
    override fun show() {
        EventBusUtils.post(ParamBuilder<Any>().setLimit(4277))
        super.show()
    }

    protected fun setupViews() {
        // RoundingParams corners run top-left, top-right, bottom-right, bottom-left, so only the
        // two left corners of the photo are rounded.
        val roundingParams: RoundingParams? = RoundingParams.fromCornersRadii(
            AppContext.get().getResources().getDimension(R.dimen.corner_radius),
            0.0f,
            0.0f,
            AppContext.get().getResources().getDimension(R.dimen.corner_radius)
        )
        binding.photoImage.getHierarchy().setRoundingParams(roundingParams);
        binding.photoImage.setImageUrl(item.click_event.icon)

        // iconImage acts as confirm and titleText as cancel.
        binding.iconImage.setOnClickListener { onConfirmClick(this, it) }
        binding.titleText.setOnClickListener { onCancelClick(this, it) }
    }

    /** Whether back and a touch outside may close the dialog; returns the dialog for chaining. */
    fun setCancelableFlag(cancelable: Boolean): QrCodePurchaseDialog {
        setCancelable(cancelable)
        return this
    }
}
