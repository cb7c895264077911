/*
 * Fetches a prize key from the club prize endpoint as soon as the dialog is constructed. On
 * success it writes the prize description and key into one text view and a status line into
 * another. The responded and dismissPending flags together let the callback ignore a reply that
 * arrives after the dialog has closed. The copy action reads the key back out of the displayed
 * text and puts it on the clipboard.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.ads.CartoonApi
import app.binding.FilterPanelBinding
import androidx.viewbinding.ViewBinding
import app.player.dialog.DefaultLayoutDialog
import com.velreren.video.child.R
import app.url2.UrlParamBuilder
import app.util6.ToastUtils
import app.util9.ClipboardHelper
import lanmetra.RequestParams
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.pingback.BabelStatics
import org.json.JSONObject

@Suppress("ktlint")
class PrizeKeyDialog(
    context: Context?,
    statics: BabelStatics?,
    prizeData: ClubMineCompetitionData,
    private val listener: ClubActionListener?,
) : DefaultLayoutDialog(context, statics) {
    private lateinit var request: RequestParams<JSONObject>
    private var responded = false
    // Set when the dialog is closed before the request has answered, so late results are ignored.
    private var dismissPending = false
    private lateinit var binding: FilterPanelBinding

    init {
        requestKey(prizeData.activityId, prizeData.workId, prizeData.prizeId)
        setupViews()
    }

    /**
     * The URL is built by hand from the base URL, the path and three query values appended without
     * encoding, so a null id is appended as the text null. Default parameters are appended to the
     * buffer, and the request's own automatic parameter adding is turned off. The request is
     * tagged with this dialog's hashCode.
     */
    private fun requestKey(
        activityId: String?,
        workId: String?,
        prizeId: Int,
    ) {
        request = RequestParams()
        request.setResponseClass(JSONObject::class.java)
        val buffer = StringBuffer(CartoonApi.getBaseUrl())
        buffer.append("activity/club/prize/getKey")
        buffer.append("?activity_id=")
        buffer.append(activityId)
        buffer.append("&work_id=")
        buffer.append(workId)
        buffer.append("&prize_id=")
        buffer.append(prizeId)
        UrlParamBuilder.appendDefaultParams(buffer)
        request.setUrl(buffer.toString())
        request.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(
            hashCode(),
            request,
            object : ResponseCallback<JSONObject?> {
                override fun onSuccess(
                    code: Int,
                    result: JSONObject?,
                ) {
                    // A null body is routed to onFail, which marks the request answered and shows
                    // the failure toast unless the dialog has closed.
                    if (result == null) {
                        onFail(-1, null)
                        return
                    }
                    if (dismissPending) return
                    val reply = result.optString("code")
                    // Only the exact code A00000 counts as success; any other value goes to
                    // onFail, including the empty string optString returns for a missing field.
                    if ("A00000" != reply) {
                        onFail(-1, null)
                        return
                    }
                    // For example, prizeDesc "Gift" and key "K1" give "Gift:\nK1", which
                    // extractKey later splits back to "K1".
                    val tag = result.optString("prizeDesc") + ":\n" + result.optString("key")
                    binding.tagText.text = tag
                    binding.statusText.text = result.optString("desc")
                    listener?.onAction()
                    // Set only after the views are filled; the early return for a closed dialog
                    // leaves it false.
                    responded = true
                }

                override fun onFail(
                    code: Int,
                    error: Any?,
                ) {
                    // Marking the request answered first means a later dismiss no longer sets
                    // dismissPending.
                    responded = true
                    if (dismissPending) return
                    ToastUtils.showShortText("信息获取失败")
                }
            },
        )
    }

    /**
     * Cancels the request in flight before closing; if no answer has come yet, dismiss still sets
     * dismissPending so that any callback that does arrive is ignored.
     */
    private fun onCancelClick(v: View) {
        CartoonRequestManager.getInstance().cancelRequest(request)
        dismiss()
    }

    private fun onCloseClick(v: View) {
        CartoonRequestManager.getInstance().cancelRequest(request)
        dismiss()
    }

    private fun onCopyClick(v: View) {
        val text = binding.tagText.text
        val key = extractKey(text)
        if (key.isNotEmpty()) {
            ClipboardHelper.getInstance(context).copyText("virtual_prize_code", key)
            ToastUtils.showShortText("复制成功")
        } else {
            ToastUtils.showShortText("信息异常，无法复制")
        }
    }

    // The key is on the line after the prize description.
    private fun extractKey(sequence: CharSequence): String {
        // Text with no newline yields a single element and so an empty key, which onCopyClick
        // reports with its error toast.
        val split = sequence.split("\n")
        return if (split.size > 1) {
            split[1].trim()
        } else {
            ""
        }
    }

    /**
     * Closing before any answer sets dismissPending, so a late success or failure skips the views
     * and the toast.
     */
    override fun dismiss() {
        if (!responded) dismissPending = true
        super.dismiss()
    }

    override fun createBinding(): ViewBinding {
        binding = FilterPanelBinding.inflate(LayoutInflater.from(context))
        return binding
    }

    /**
     * The window width comes from the dialogWidth dimension and the height wraps content. The
     * title, icon and subtitle views act as the cancel, close and copy controls.
     */
    protected fun setupViews() {
        window?.attributes?.apply {
            width = context.resources.getDimensionPixelOffset(R.dimen.dialogWidth)
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        binding.titleText.setOnClickListener { onCancelClick(it) }
        binding.icon.setOnClickListener { onCloseClick(it) }
        binding.subtitleText.setOnClickListener { onCopyClick(it) }
    }
}
