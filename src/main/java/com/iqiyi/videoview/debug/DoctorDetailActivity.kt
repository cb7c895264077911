/*
 * Shows one diagnostic view of a player instance, picked by an integer page type passed in the
 * launching intent's extras. onCreate inflates the layout, finds the views and wires the search
 * box, then reads the "instanceId" and "detailPageType" extras, fetches that instance's
 * PlayerDoctor and event recorder, and lets setInfo choose what to show. Most page types fill a
 * title and a text body from the doctor, SDK logs or formatted JSON, then reveal a search box that
 * highlights matches in the visible text. Other page types draw a start-up timeline, list every
 * recorded event, or open an HDR debug screen instead.
 */
package com.iqiyi.videoview.debug

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import app.json.JsonFormatter
import app.res2.DrawableIdsSetB
import com.velreren.video.child.R
import app.screen.DensityUtil

import org.velreren.basecore.utils.FileUtils
import com.iqiyi.video.qyplayersdk.core.PumaPlayerDecorator
import com.iqiyi.video.qyplayersdk.debug.doctor.PlayerDoctor
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.Event
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorder
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventsUtils
import com.iqiyi.video.qyplayersdk.log.CorePlayerDoctor
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog
import com.velreren.baselib.immersion.ImmersionHelper
import com.velreren.video.child.utils.StringUtils

import org.json.JSONObject
import org.velreren.basecore.widget.ToastUtils
import org.velreren.context.QyContext

class DoctorDetailActivity : FragmentActivity() {

    /**
     * Key passed to PlayerDoctor.getInstance; read from the "instanceId" extra in readParams.
     */
    private var instanceId: String? = null

    private var playerDoctor: PlayerDoctor? = null

    private var eventRecorder: PlayerEventRecorder? = null

    /**
     * Title and body text are kept in fields, not only in the views, so onSearchQueryChanged can
     * re-highlight the original strings on every query change.
     */
    private var mDataStr1: String? = null
    private var mDateStr2: String? = null

    private var mTitle1: String? = null
    private var mTitle2: String? = null

    private var svDetail: SearchView? = null

    private var mTvTitle1: TextView? = null
    private var mTvTitle2: TextView? = null

    private var mTvData1: TextView? = null
    private var mTvData2: TextView? = null

    private var mLayoutTimeLine: LinearLayout? = null

    private var lvEvent: ListView? = null

    private var mAdapter: PlayEventListAdapter? = null

    /**
     * Selects the branch in setInfo. Bundle.getInt yields 0 when the key is absent, and the field
     * becomes null when there are no extras; neither value matches any case, so nothing is shown.
     */
    private var detailPageType: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DrawableIdsSetB.activity_doctor_detail)
        ImmersionHelper.with(this).init()

        // initView must run before readParams, because readParams ends in setInfo, which writes
        // into the views that initView looks up.
        initView()
        readParams()
    }

    /**
     * Backs the event list for page type 106. The adapter keeps the list reference it was given,
     * so it shows whatever that list holds when rows are drawn.
     */
    class PlayEventListAdapter(private val eventList: List<Event>?) : BaseAdapter() {
        override fun getCount(): Int {
            return eventList?.size ?: 0
        }

        override fun getItem(position: Int): Any? {
            // Positions at or past the end return null instead of throwing.
            if (eventList == null || eventList.size <= position) {
                return null
            }
            return eventList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new row is inflated on every call and convertView is not reused, so nothing from
            // an earlier row carries over.
            val view = LayoutInflater.from(QyContext.getAppContext()).inflate(DrawableIdsSetB.item_doctor_event, parent, false)

            if (eventList == null || eventList.size < position) {
                return view
            }
            val event = eventList[position]
            val tvEvent = view.findViewById<TextView>(R.id.tv_event)
            val tvDesc: TextView? = view.findViewById(R.id.tv_desc)
            val tvTime: TextView? = view.findViewById(R.id.tv_time)
            val tvParam: TextView? = view.findViewById(R.id.tv_param)

            // Falls back to the raw tag when no readable name is registered; for example, an
            // unknown tag "fooEvent" is shown as "fooEvent".
            var eventName: String? = PlayerEventsUtils.getEventNameByEventKey(event.tag)
            if (TextUtils.isEmpty(eventName)) {
                eventName = event.tag
            }
            tvEvent?.text = eventName
            var eventDesc: String? = PlayerEventsUtils.getDescByEventKey(event.tag)
            if (TextUtils.isEmpty(eventDesc)) {
                tvDesc?.visibility = View.GONE
            } else {
                tvDesc?.visibility = View.VISIBLE
                tvDesc?.text = eventDesc
            }
            tvTime?.text = DoctorDebugHelper.formatTimestamp(event.timeMillions)
            // The parameter row is hidden for a null or empty map; otherwise it shows the map's
            // toString, such as "{a=1}".
            if (event.paramsMap == null || event.paramsMap.isEmpty()) {
                tvParam?.visibility = View.GONE
            } else {
                tvParam?.text = event.paramsMap.toString()
                tvParam?.visibility = View.VISIBLE
            }
            return view
        }

    }

    /**
     * 获取开播耗时的startEvent事件
     */
    private fun collectStartEvents(): List<Event> {
        val startEventList: MutableList<Event> = ArrayList()
        // Walks the recorded events in order and keeps only those DoctorDebugHelper.isPlayEvent
        // accepts, taking the first event for each tag. For accepted tags doPlay, doPlay,
        // movieStart, renderStart, the result is the first doPlay plus movieStart.
        for (event in eventRecorder?.debugEventList!!) {
            val isStartEvent = DoctorDebugHelper.isPlayEvent(event.tag)
            if (!isStartEvent) {
                continue
            }
            var isStartEventTagExited = false
            // Linear scan over the events kept so far; a later event whose tag is already present
            // is dropped, so each tag keeps its earliest timestamp.
            for (startEvent in startEventList) {
                if (TextUtils.equals(startEvent.tag, event.tag)) {
                    isStartEventTagExited = true
                }
            }

            if (!isStartEventTagExited) {
                startEventList.add(event)
            }

            // Stops after the first accepted "movieStart", so events recorded after playback began
            // are not included. A movieStart that isPlayEvent rejects is skipped before this check
            // and does not stop the loop.
            if (TextUtils.equals(event.tag, "movieStart")) {
                break
            }
        }
        return startEventList
    }

    private fun readParams() {
        val bundle = intent?.extras
        instanceId = bundle?.getString("instanceId")
        detailPageType = bundle?.getInt("detailPageType")

        // An empty id only produces a toast; the lookup below still runs with that id.
        if (TextUtils.isEmpty(instanceId)) {
            ToastUtils.showToast(this, "missing instance id!", Toast.LENGTH_SHORT)
        }

        // Both fields come from the same PlayerDoctor.getInstance(instanceId) lookup.
        playerDoctor = PlayerDoctor.getInstance(instanceId)
        eventRecorder = PlayerDoctor.getInstance(instanceId).playerEventRecorder

        setInfo()
    }

    private fun initView() {
        mTvTitle1 = findViewById<TextView>(R.id.tv_title1)
        mTvData1 = findViewById<TextView>(R.id.tv_data1)
        mTvTitle2 = findViewById<TextView>(R.id.tv_title2)
        mTvData2 = findViewById<TextView>(R.id.tv_data2)
        mLayoutTimeLine = findViewById<LinearLayout>(R.id.layout_time_line)
        lvEvent = findViewById<ListView>(R.id.lv_event)
        svDetail = findViewById<SearchView>(R.id.sv_detail)
        // Both callbacks return false, which leaves the SearchView's default handling in place
        // after highlighting.
        svDetail?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                onSearchQueryChanged(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                onSearchQueryChanged(query)
                return false
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun showEventTimeline() {
        // For each collected start event, adds a text row showing the tag, an optional description
        // in parentheses and the formatted time. Between each pair of consecutive events it adds a
        // green bar labelled with the gap in milliseconds.
        val startEvents = collectStartEvents()
        val size = startEvents.size
        for (i in 0 until size) {
            val currentEvent = startEvents[i]
            val tvEvent = TextView(this@DoctorDetailActivity)
            var eventDesc = DoctorDebugHelper.getEventDescription(currentEvent.tag ?: "")
            if (!TextUtils.isEmpty(eventDesc)) {
                eventDesc = "($eventDesc)"
            }
            tvEvent.text = "${currentEvent.tag}${eventDesc} ${DoctorDebugHelper.formatTimestamp(currentEvent.timeMillions)}"
            var layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

            mLayoutTimeLine?.addView(tvEvent, layoutParams)

            if (i < size - 1) {
                val nextEvent = startEvents[i + 1]
                // The gap in milliseconds is used directly as the bar height in pixels, but never
                // below 20dp. At a density of 3 (20dp = 60px), a 5 ms gap gives a 60px bar and a
                // 300 ms gap gives a 300px bar.
                val diff = (nextEvent.timeMillions - currentEvent.timeMillions).toInt()

                val tvLine = TextView(this@DoctorDetailActivity)
                tvLine.setBackgroundColor(Color.GREEN)
                tvLine.text = "${diff}毫秒"
                val height = diff.coerceAtLeast(DensityUtil.dpToPx(QyContext.getAppContext(), 20f))
                layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height
                    )

                mLayoutTimeLine?.addView(tvLine, layoutParams)
            }
        }
    }

    /**
     * Starts an activity through an implicit intent that carries only this action string; this
     * page itself shows nothing for type 403.
     */
    private fun openHdrDebugPage() {
        val intent = Intent()
        intent.action = "org.velreren.video.player.hdr.debug"
        startActivity(intent)
    }

    private fun showDetailText() {
        // Views are revealed only when their text is non-empty; otherwise they keep whatever
        // visibility the layout gave them, which in turn decides whether the search highlights
        // them.
        mTvTitle1?.let {
            if (!TextUtils.isEmpty(mTitle1)) {
                it.text = mTitle1
                it.visibility = View.VISIBLE
            }
        }
        mTvData1?.let {
            if (!TextUtils.isEmpty(mDataStr1)) {
                it.text = mDataStr1
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Used by the timeline page. It shows only the title and the timeline container, not the body
     * text or the search box.
     */
    private fun showTimelineHeader() {
        mTvTitle1?.let {
            if (!TextUtils.isEmpty(mTitle1)) {
                it.text = mTitle1
                it.visibility = View.VISIBLE
            }
        }
        mLayoutTimeLine?.visibility = View.VISIBLE
    }

    private fun showSearchView() {
        svDetail?.visibility = View.VISIBLE
    }

    private fun onSearchQueryChanged(query: String) {
        // Only views that are currently visible are re-highlighted, each from its stored source
        // string rather than from the view's current text.
        if (mTvTitle1?.visibility == View.VISIBLE) {
            DoctorDebugHelper.highlightMatches(query, mTitle1, mTvTitle1)
        }
        if (mTvData1?.visibility == View.VISIBLE) {
            DoctorDebugHelper.highlightMatches(query, mDataStr1, mTvData1)
        }
        if (mTvTitle2?.visibility == View.VISIBLE) {
            DoctorDebugHelper.highlightMatches(query, mTitle2, mTvTitle2)
        }
        if (mTvData2?.visibility == View.VISIBLE) {
            DoctorDebugHelper.highlightMatches(query, mDateStr2, mTvData2)
        }
    }

    /**
     * Returns null when the recorder or its recordMap is absent. Callers compare the result with
     * true, so null counts the same as "not recorded".
     */
    private fun hasRecordedEvent(recorded: String): Boolean? {
        return if (eventRecorder?.recordMap != null) {
            eventRecorder?.recordMap!!.containsKey(recorded)
        } else null
    }

    private fun setInfo() {
        // Page types 100 to 107 read per-instance data from playerDoctor; 200 to 204 read shared
        // PlayerDoctor or core data; 300 to 304 show logs and core debug info; 403 hands off to
        // another screen.
        when (detailPageType) {
            200 -> {
                mTitle1 = "基线开关信息"
                mDataStr1 = JsonFormatter.format(PlayerDoctor.switchInfo)
                showDetailText()
                showSearchView()
            }
            201 -> {
                mTitle1 = "基本信息"
                mDataStr1 = DoctorDebugHelper.buildDeviceInfo()
                showDetailText()
                showSearchView()
            }
            202 -> {
                mTitle1 = "Vcodec请求"
                mDataStr1 = CorePlayerDoctor.getVcodecRequest()
                showDetailText()
                showSearchView()
            }
            203 -> {
                mTitle1 = "Vcodec返回"
                mDataStr1 = JsonFormatter.format(CorePlayerDoctor.getVcodecResponse())
                showDetailText()
                showSearchView()
            }
            204 -> {
                mTitle1 = "错误码配置信息"
                mDataStr1 = JsonFormatter.format(PlayerDoctor.getErrorMsgJson())
                showDetailText()
                showSearchView()
            }
            100 -> {
                mTitle1 = "PlayData数据:"
                mDataStr1 = DoctorDebugHelper.dumpFields(playerDoctor?.playData)
                showDetailText()
                showSearchView()
            }
            107 -> {
                mTitle1 = "PlayerConfig"
                mDataStr1 = DoctorDebugHelper.dumpFields(playerDoctor?.qyPlayerConfig?.getControlConfig())
                showDetailText()
                showSearchView()
            }
            101 -> {
                // Order matters: a recorded "onError" wins even if "movieStart" was also recorded,
                // so a failed start is not reported as started.
                if (hasRecordedEvent("onError") == true) {
                    mTitle1 = "开播出错"
                    // Builds a two-line body, an error code line and a reason line; the reason
                    // comes from lookupErrorReason using the same code.
                    mDataStr1 = "" +
                            "错误码:" + playerDoctor?.errorCode + "\n" +
                            "错误原因:" + lookupErrorReason(if (playerDoctor != null) playerDoctor?.errorCode else null)
                } else if (hasRecordedEvent("movieStart") == true) {
                    // Only the title is set here, so showDetailText leaves the body view as it
                    // was.
                    mTitle1 = "已开播"
                } else {
                    mTitle1 = "未开播"
                    // lookups whose results are not used
                    hasRecordedEvent("doPlay")
                    hasRecordedEvent("prepareMovie")
                    hasRecordedEvent("setWindow")
                    hasRecordedEvent("coreBeginPlay")
                    hasRecordedEvent("renderStart")
                }
                showDetailText()
            }
            102 -> {
                mTitle1 = "开播耗时信息"
                // The timeline is built before the header is revealed, so the container fills up
                // before it becomes visible. This page has no search box.
                showEventTimeline()
                showTimelineHeader()
            }
            106 -> {
                // The adapter is created once and reused if setInfo runs again for this activity.
                if (mAdapter == null) {
                    mAdapter =
                        PlayEventListAdapter(eventRecorder?.debugEventList)
                }
                lvEvent?.adapter = mAdapter
                lvEvent?.visibility = View.VISIBLE
            }
            103 -> {
                mTitle1 = "Vplay请求信息"
                mDataStr1 = playerDoctor?.vplayRequest
                showDetailText()
                showSearchView()
            }
            104 -> {
                mTitle1 = "Vplay返回信息"
                mDataStr1 = JsonFormatter.format(playerDoctor?.vplayResponse)
                showDetailText()
                showSearchView()
            }
            105 -> {
                mTitle1 = "MovieJson信息"
                mDataStr1 = JsonFormatter.format(playerDoctor?.movieJson)
                showDetailText()
                showSearchView()
            }
            300 -> {
                mTitle1 = "内核加载日志"
                mDataStr1 = PlayerSdkLog.getLoadLibLogBuffer()
                showDetailText()
                showSearchView()
            }
            403 -> {
                openHdrDebugPage()
            }
            301 -> {
                mTitle1 = "播放SDK日志"
                mDataStr1 = PlayerSdkLog.getSDKLogBuffer()
                showDetailText()
                showSearchView()
            }
            302 -> {
                mTitle1 = "大播放日志"
                mDataStr1 = PumaPlayerDecorator.getMctoPlayerLog()
                showDetailText()
                showSearchView()
            }
            303 -> {
                mTitle1 = "大播放Debug信息"
                mDataStr1 = JsonFormatter.format(playerDoctor?.pumaDebugInfo)
                showDetailText()
                showSearchView()
            }
            304 -> {
                mTitle1 = "当前运行的内核信息"
                mDataStr1 = JsonFormatter.format(playerDoctor?.runningCoreInfo)
                showDetailText()
                showSearchView()
            }
            else -> {}
        }
    }

    private fun lookupErrorReason(errorCode: String?): String {
        // Loads the bundled backup asset only while the shared PlayerDoctor.errorCodeReasonJson is
        // empty, then stores it there so later calls reuse it.
        if (TextUtils.isEmpty(PlayerDoctor.errorCodeReasonJson)) {
            PlayerDoctor.errorCodeReasonJson =
                FileUtils.readAsset(QyContext.getAppContext(), "error_reason_backup.json")
        }
        if (StringUtils.isEmpty(PlayerDoctor.errorCodeReasonJson)) {
            return "暂未命中错误原因"
        }
        // The JSON text is parsed again on each call. optString gives an empty string for an
        // unknown code, which falls through to the default message below; for example, if the JSON
        // lacks key "1234", the result is the default message.
        val realThrowErrorCode = JSONObject(PlayerDoctor.errorCodeReasonJson).optString(
            errorCode
        )
        return if (TextUtils.isEmpty(realThrowErrorCode)) {
            "暂未命中错误原因"
        } else realThrowErrorCode
    }
}
