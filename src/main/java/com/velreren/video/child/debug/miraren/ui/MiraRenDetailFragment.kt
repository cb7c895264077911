/*
 * Shows one captured request in full. The trace id from the arguments is looked up in
 * DebugMiraRenManager's stats, and the record found fills the summary, page, request, query,
 * header, body and response views. Copy buttons cover the whole JSON, the URL and both bodies.
 * When the id or the record is missing, every field is blanked and the copy-JSON button is
 * disabled. The body views are held as fields and released in onDestroyView, while the record is
 * kept until onDestroy.
 */
package com.velreren.video.child.debug.miraren.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.view.FontTextView
import app.netutil.CaptureRecord
import app.netutil.DebugMiraRenManager
import org.json.JSONArray
import org.json.JSONObject
import app.util6.ToastUtils

class MiraRenDetailFragment : BaseFragmentWithoutBinding() {

    /**
     * Null when the id was missing or the stats no longer hold the record. Set once per view in
     * onViewCreated.
     */
    private var record: CaptureRecord? = null
    private var requestBodyView: FontTextView? = null
    private var responseBodyView: FontTextView? = null

    override fun getLayoutResId(): Int =
        R.layout.fragment_net_capture_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val traceId = arguments?.getString(ARG_TRACE_ID)
        // An empty id is treated like a missing one, so no lookup is made.
        record = if (traceId.isNullOrEmpty()) {
            null
        } else {
            DebugMiraRenManager.getStats().findRecord(traceId)
        }
        bindTitleBar(view)
        bindRecordDetails(view)
    }

    override fun onDestroyView() {
        requestBodyView = null
        responseBodyView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        record = null
    }

    private fun bindTitleBar(view: View) {
        val title = view.findViewById<TextView>(R.id.title)
        title?.text = "请求详情"

        val btnBack = view.findViewById<View>(R.id.btn_back)
        btnBack?.setOnClickListener { onBackClicked(it) }

        val btnRight = view.findViewById<TextView>(R.id.btn_right)
        // The right-hand title button has no use on this screen and is hidden.
        btnRight?.visibility = View.GONE
    }

    private fun bindRecordDetails(view: View) {
        val tvSummary = view.findViewById<FontTextView>(R.id.tv_summary)
        val tvPage = view.findViewById<FontTextView>(R.id.tv_page)
        val tvRequestInfo = view.findViewById<FontTextView>(R.id.tv_request_info)
        val tvQuery = view.findViewById<FontTextView>(R.id.tv_query)
        val tvHeaders = view.findViewById<FontTextView>(R.id.tv_headers)
        requestBodyView = view.findViewById(R.id.tv_request_body)
        val tvResponseInfo = view.findViewById<FontTextView>(R.id.tv_response_info)
        responseBodyView = view.findViewById(R.id.tv_response_body)

        val r = record
        // On this path only the summary gets a message. bindCopyListeners is skipped, so none of
        // the copy buttons get click listeners.
        if (r == null) {
            tvSummary?.setText("记录不存在或已被清空/覆盖。")
            val btnCopyJson = view.findViewById<FontTextView>(R.id.btn_copy_json)
            btnCopyJson?.isEnabled = false
            tvPage?.setText("")
            tvRequestInfo?.setText("")
            tvQuery?.setText("")
            tvHeaders?.setText("")
            requestBodyView?.setText("")
            tvResponseInfo?.setText("")
            responseBodyView?.setText("")
            return
        }

        tvSummary?.let {
            val sb = StringBuilder()
            sb.append("trace_id: ").append(r.traceId).append('\n')
            sb.append("seq: ").append(r.seq).append('\n')
            sb.append("session: ").append(r.session).append('\n')
            sb.append("时间: ").append(r.timestampIso).append('\n')
            sb.append("耗时: ").append(r.durationMs).append(" ms\n")
            sb.append("mock: ").append(r.mock).append('\n')
            // The mock_file line appears only when a mock file name is set.
            if (!r.mockFile.isNullOrEmpty()) {
                sb.append("mock_file: ").append(r.mockFile).append('\n')
            }
            sb.append("结果: ").append(if (r.success) "成功" else "失败")
            it.text = sb.toString()
        }

        tvPage?.let {
            val sb = StringBuilder()
            sb.append("activity: ").append(r.page.activity ?: "-").append('\n')
            sb.append("fragment: ").append(r.page.fragment ?: "-").append('\n')
            sb.append("route: ").append(r.page.route ?: "-").append('\n')
            sb.append("rpage: ").append(r.page.rpage ?: "-")
            it.text = sb.toString()
        }

        tvRequestInfo?.let {
            val sb = StringBuilder()
            sb.append("method: ").append(r.method).append('\n')
            sb.append("url: ").append(r.url ?: "-").append('\n')
            // final_url gets its own line only when it is non-empty and differs from url.
            if (!r.finalUrl.isNullOrEmpty() && r.finalUrl != r.url) {
                sb.append("final_url: ").append(r.finalUrl).append('\n')
            }
            sb.append("host: ").append(r.host ?: "-").append('\n')
            sb.append("path: ").append(r.path ?: "-").append('\n')
            sb.append("content_type: ").append(r.bodyContentType ?: "-").append('\n')
            sb.append("request_key: ").append(r.requestKey)
            it.text = sb.toString()
        }

        tvQuery?.text = formatQuery(r.query)

        tvHeaders?.text = formatHeaders(r.requestHeaders)

        // The request body is shown as stored. Only the response body is pretty-printed as JSON.
        requestBodyView?.text = formatBody(
            title = "request body",
            body = r.body,
            truncated = r.bodyTruncated,
            tryPrettyJson = false
        )

        tvResponseInfo?.let {
            val sb = StringBuilder()
            sb.append("status_code: ").append(r.statusCode).append('\n')
            sb.append("success: ").append(r.success).append('\n')
            sb.append("duration_ms: ").append(r.durationMs).append('\n')
            sb.append("error: ").append(r.error ?: "-")
            it.text = sb.toString()
        }

        responseBodyView?.text = formatBody(
            title = "response body",
            body = r.responseBody,
            truncated = r.responseBodyTruncated,
            tryPrettyJson = true
        )

        bindCopyListeners(view, r)
    }

    private fun bindCopyListeners(view: View, r: CaptureRecord) {
        view.findViewById<FontTextView>(R.id.btn_copy_json)?.setOnClickListener {
            // Copies the same toJson string that the writer stores as one line in the session
            // file.
            copyToClipboard("net_capture_json", r.toJson())
            ToastUtils.showShortText("已复制整条 JSON")
        }
        view.findViewById<FontTextView>(R.id.btn_copy_url)?.setOnClickListener {
            // Prefers finalUrl, then url, and falls back to an empty string.
            copyToClipboard("net_capture_url", r.finalUrl ?: r.url ?: "")
            ToastUtils.showShortText("已复制 URL")
        }
        view.findViewById<FontTextView>(R.id.btn_copy_req_body)?.setOnClickListener {
            copyToClipboard("net_capture_req_body", r.body ?: "")
            ToastUtils.showShortText("已复制 request body")
        }
        view.findViewById<FontTextView>(R.id.btn_copy_resp_body)?.setOnClickListener {
            copyToClipboard("net_capture_resp_body", r.responseBody ?: "")
            ToastUtils.showShortText("已复制 response body")
        }
    }

    private fun copyToClipboard(label: String, text: String) {
        // When the fragment has no context, nothing is copied and no error is raised.
        val ctx = context ?: return
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        cm.setPrimaryClip(ClipData.newPlainText(label, text))
    }

    private fun formatBody(title: String, body: String?, truncated: Boolean, tryPrettyJson: Boolean): String {
        // Null and empty bodies both render as "<title>: <空>", and the truncated flag is then
        // ignored.
        if (body.isNullOrEmpty()) {
            return "$title: <空>"
        }
        val content = if (tryPrettyJson) prettyPrintJson(body) else body
        // The truncation mark goes after the content on its own line, for example "response
        // body:\n{...}\n…（已截断）".
        val truncateMark = if (truncated) "\n…（已截断）" else ""
        return "$title:\n$content$truncateMark"
    }

    private fun formatHeaders(headers: Map<String, String>): String {
        if (headers.isEmpty()) return "headers: -"
        val sb = StringBuilder("headers:\n")
        for ((k, v) in headers) {
            sb.append("  ").append(k).append(": ").append(v).append('\n')
        }
        // trimEnd drops the newline after the last header.
        return sb.toString().trimEnd()
    }

    private fun formatQuery(query: String?): String {
        if (query.isNullOrEmpty()) return "query: -"
        val sb = StringBuilder("query:\n")
        // Splits on & without URL-decoding, and only the first = splits a pair. For example,
        // "a=1&&x=b=c&flag" gives "a = 1", "x = b=c" and "flag", and the empty pair is skipped.
        for (pair in query.split("&")) {
            if (pair.isEmpty()) continue
            val idx = pair.indexOf('=')
            if (idx >= 0) {
                sb.append("  ").append(pair.substring(0, idx)).append(" = ")
                    .append(pair.substring(idx + 1)).append('\n')
            } else {
                sb.append("  ").append(pair).append('\n')
            }
        }
        return sb.toString().trimEnd()
    }

    private fun prettyPrintJson(s: String): String {
        // Any parse failure returns the original string unchanged.
        return try {
            val trimmed = s.trim()
            when {
                // The first non-blank character picks object or array parsing, with two-space
                // indentation. Other text is returned untouched, including its surrounding
                // whitespace.
                trimmed.startsWith("{") -> JSONObject(trimmed).toString(2)
                trimmed.startsWith("[") -> JSONArray(trimmed).toString(2)
                else -> s
            }
        } catch (th: Throwable) {
            s
        }
    }

    companion object {
        private const val ARG_TRACE_ID = "trace_id"

        /**
         * The trace id travels in the arguments bundle, so it is still there when the fragment is
         * recreated.
         */
        fun newInstance(traceId: String): MiraRenDetailFragment {
            return MiraRenDetailFragment().apply {
                arguments = Bundle().apply { putString(ARG_TRACE_ID, traceId) }
            }
        }
    }
}
