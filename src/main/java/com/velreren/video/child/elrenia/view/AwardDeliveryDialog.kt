/*
 * Shows a dialog with delivery details for one prize order. Building the dialog starts an award
 * query at once. AwardCallback then finds the entry whose order_id matches and fills the status,
 * the shipping line and the recipient line. Two flags coordinate closing with the asynchronous
 * reply: dismissed tells the callback to leave the views alone, and responded marks a reply as
 * received.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.ads.CartoonApi
import app.binding.ConstraintCardBinding
import lanmetra.RequestParams
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import app.player.dialog.DefaultLayoutDialog
import org.json.JSONObject
import com.velreren.video.child.R
import app.url2.UrlParamBuilder
import app.util6.ToastUtils
import androidx.viewbinding.ViewBinding

class AwardDeliveryDialog(
    context: Context?,
    statics: BabelStatics?,
    prizeData: ClubMineCompetitionData
) : DefaultLayoutDialog(context, statics) {

    // Set when the dialog is closed before the award request has finished
    private var dismissed = false
    // Set once the award request has finished, successfully or not
    private var responded = false
    /**
     * Kept so that onConfirmClick can cancel the request while it is still in flight.
     */
    private lateinit var request: RequestParams<JSONObject>
    private lateinit var binding: ConstraintCardBinding

    init {
        requestAward(prizeData.activityId, prizeData.orderId)
        setupWindow()
    }

    /**
     * Builds the URL by hand with the auth cookie and default params appended. Automatic param
     * adding is turned off to match. The dialog's hashCode tags the request.
     */
    private fun requestAward(activityId: String?, orderId: String?) {
        request = RequestParams()
        request.setResponseClass(JSONObject::class.java)
        val buffer = StringBuffer(CartoonApi.getBaseUrl()).apply {
            append("cartoon_function/award/get")
            append("?activity_type=1")
            append("&activity_id=")
            append(activityId)
            append("&order_id=")
            append(orderId)
            append("&psp_cki=")
            append(CartoonPassportUtils.getAuthCookie())
        }
        UrlParamBuilder.appendDefaultParams(buffer)
        request.setUrl(buffer.toString())
        request.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(hashCode(), request, AwardCallback(orderId, this))
    }

    /**
     * dismissed is set only while no reply has arrived, so a reply that comes later will not touch
     * the closed dialog's views.
     */
    override fun dismiss() {
        if (!responded) {
            dismissed = true
        }
        super.dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Cancels the award request before closing.
     */
    private fun onConfirmClick(view: View) {
        CartoonRequestManager.getInstance().cancelRequest(request)
        dismiss()
    }

    /**
     * Keeps the binding so that AwardCallback can write into its views.
     */
    override fun createBinding(): ViewBinding {
        binding = ConstraintCardBinding.inflate(LayoutInflater.from(context))
        return binding
    }

    /**
     * Sizes the window from dimension resources and wires the two clickable views to cancel and
     * confirm.
     */
    protected fun setupWindow() {
        window?.attributes?.apply {
            width = context.resources.getDimensionPixelOffset(R.dimen.dialogWidth)
            height = context.resources.getDimensionPixelOffset(R.dimen.dialogHeight)
        }
        binding.titleText.setOnClickListener { view -> onCancelClick(view) }
        binding.bannerImage.setOnClickListener { view -> onConfirmClick(view) }
    }

    /**
     * Holds the dialog directly so that it can read and set its flags and views.
     */
    class AwardCallback(private val orderId: String?, private val dialog: AwardDeliveryDialog) :
        ResponseCallback<JSONObject> {
        /**
         * A null body, a missing awardDataList, no entry matching orderId, or any exception during
         * parsing all fall through to onFail(-1, null).
         */
        override fun onSuccess(code: Int, json: JSONObject?) {
            var targetObject: JSONObject? = null
            if (json != null) {
                try {
                    val array = json.optJSONArray("awardDataList")
                    if (array != null) {
                        for (i in 0 until array.length()) {
                            val temp = array.getJSONObject(i)
                            if (temp?.optString("order_id") == orderId) {
                                targetObject = temp
                                break
                            }
                        }
                    }
                    if (targetObject != null) {
                        if (dialog.dismissed) {
                            return
                        }
                        // Status 0 and status 1 each set their own text. Any other value, or a
                        // missing status (-1), leaves the footer as it was.
                        when (targetObject.optInt("status", -1)) {
                            0 -> dialog.binding.footerText.text = "领取成功"
                            1 -> dialog.binding.footerText.text = "已发货"
                        }
                        val name = targetObject.optString("express_company")
                        val order = targetObject.optString("express_order_id")
                        // The placeholder is shown only when both fields are empty. With one field
                        // empty, the line still reads like ": 123".
                        if (name.isEmpty() && order.isEmpty()) {
                            dialog.binding.durationText.text = "暂无物流信息，请耐心等待"
                        } else {
                            val sb = StringBuilder()
                            sb.append(name).append(": ").append(order)
                            dialog.binding.durationText.text = sb.toString()
                        }
                        // Gives the recipient name and contact on one line and the address on the
                        // next.
                        val sb2 = StringBuilder()
                        sb2.append("收货人: ")
                            .append(targetObject.optString("uname")).append(" ")
                            .append(targetObject.optString("contact")).append('\n')
                            .append(targetObject.optString("address"))
                        dialog.binding.subtitleText.text = sb2.toString()
                        dialog.responded = true
                        return
                    }
                    onFail(-1, null)
                } catch (e: Exception) {
                    onFail(-1, null)
                }
            } else {
                onFail(-1, null)
            }
        }

        /**
         * Marks the reply as received in every case, but shows the failure toast only while the
         * dialog is still open.
         */
        override fun onFail(code: Int, obj: Any?) {
            dialog.responded = true
            if (dialog.dismissed) {
                return
            }
            ToastUtils.showShortText("信息获取失败")
        }
    }
}
