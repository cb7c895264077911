/*
 * Hosts a voice chat screen with one role. It reads the role from the launching Intent, themes the
 * screen with it, lists the role's functions, records user voice messages and plays back both user
 * recordings and agent replies. ViewModel LiveData delivers function lists and role details.
 * AgentChatApi callbacks deliver history and replies, which append placeholder messages and later
 * swap them for real ones in both the local messages list and MessageAdapter. Positions used for
 * playback come from that list and are shifted by one because the adapter shows a header, so the
 * list and adapter must change together. Login and microphone permission gate calling, album
 * playback, the profile card and recording.
 */
package com.velreren.video.child.agent

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import agent.AgentRoleViewModel
import agent.chat.AgentFunctionAdapter
import agent.chat.MessageAdapter
import app.passport.LoginModuleCallback
import app.player.dialog.LoginChecker
import app.playback2.ProgressListener
import app.belroria.ChatAudioUploader
import app.belroria.IpPingbackHelper
import app.belroria.AgentChatApi
import app.ui.binding.AgentPlayerBinding
import app.util6.AdPingbackSender
import app.util6.DeviceUtils2
import app.util6.NetworkUtils2
import app.util6.PermissionHelper2
import app.util6.ToastUtils
import app.util9.AgentRoleIntentUtils
import app.voice2.TtsCallback2
import app.voice2.TtsPlayer
import audio.LocalAudioPlayer
import com.iqiyi.video.adview.R
import com.velreren.video.child.agent.model.AgentListener
import com.velreren.video.child.agent.model.AgentMessage
import com.velreren.video.child.agent.model.AgentMessageState
import com.velreren.video.child.agent.model.ErrorStatus
import com.velreren.video.child.agent.model.MsgType
import com.velreren.video.child.agent.model.NullMessageState
import com.velreren.video.child.agent.model.UserMessageState
import com.velreren.video.child.agent.view.AgentRoleGoldPlatView
import com.velreren.video.child.agent.view.VoiceRecordButton
import com.velreren.video.child.agent.view.VoiceRecordingView
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.model.AgentFunctionAll
import com.velreren.video.child.model.AgentFunctionModel
import com.velreren.video.child.model.AgentRoleDetailModel
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.player.PlayerLauncher
import logging.Logger2
import java.io.File

/**
 * Screen state lives in fields: the message mirror, the single playing item, and the current role
 * and functions. loadRole rebuilds this state on creation and on each new Intent.
 */
class AgentRoleInteractActivity : BaseNewActivity() {

    private lateinit var viewModel: AgentRoleViewModel
    private lateinit var mBinding: AgentPlayerBinding
    private lateinit var conversationAdapter: MessageAdapter
    /**
     * Mirrors the adapter's message rows without the header. Its indices are the positions
     * playVoice, stopPlayback and notifyItemState work with, so every add or replace here must
     * also go to conversationAdapter.
     */
    private val messages = mutableListOf<AgentMessage>()
    /**
     * Set by playVoice and cleared by stopPlayback or stopPlayingUi. stopPlayback checks it, so
     * the player stop calls and the PAUSE notification happen at most once per playback.
     */
    private var isPlaying = false
    /**
     * Index in messages of the item currently playing, or -1 when idle. It becomes an adapter
     * position by adding one while the header is shown.
     */
    private var playingIndex = -1
    /**
     * Last function list from the ViewModel. It is kept whole, including hidden entries, so
     * reportChatWeight can still find the role_chat weight.
     */
    private var functionAll: AgentFunctionAll? = null
    /**
     * Current role, set from the Intent in loadRole and again from ViewModel results. While it is
     * null, pingbacks, fetchHistory and chat sends are skipped.
     */
    private var roleDetail: AgentRoleDetailModel? = null
    /**
     * True in onCreate and onResume, false in onPause and onDestroy. The delayed auto-play posted
     * by replaceMessage reads it, so replies arriving while the screen is paused do not start
     * speaking.
     */
    private var isActive = true
    override fun isTimingEnabled(): Boolean = true
    private lateinit var agentRoleGoldPlatView: AgentRoleGoldPlatView
    private lateinit var voiceRecordingView: VoiceRecordingView
    private lateinit var voiceRecordButton: VoiceRecordButton
    /**
     * Tells handleRoleDetailLoaded whether the current load came from onNewIntent.
     */
    private var isRoleReload = false
    /**
     * True on a first load or when a reload switched to a different role id. Together with
     * isRoleReload, it decides whether the old conversation is cleared when details arrive.
     */
    private var roleUpdated = false
    /**
     * Built on first use, when the activity already exists. Across this class, a getProgress value
     * of 1 is the only state that lets calling or recording proceed.
     */
    private val permissionChecker by lazy {
        createPermissionChecker(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = AgentPlayerBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        isActive = true
        agentRoleGoldPlatView = mBinding.goldPlatView
        voiceRecordingView = mBinding.voiceWaveView
        voiceRecordButton = mBinding.voiceButton
        viewModel = ViewModelProvider(this).get(AgentRoleViewModel::class.java)
        // The adapters and the record button are set up before the observers and loadRole, so
        // results arriving from LiveData or the Intent find the lateinit fields initialized.
        initFunctionList()
        initConversation()
        initVoiceButton()
        mBinding.topIcon.setOnClickListener {
            playFadeOutAndBack(it)
        }
        observeViewModel()
        // A first load treats any role parsed from the Intent as new: it binds it and requests its
        // data.
        loadRole()
        // Guests are sent to login right away. Only a successful login then loads the chat
        // history.
        if (!CartoonPassportUtils.isLoggedIn()) {
            trackAndLogin("login", "login")
        }
        // Runs only if loadRole has already set roleDetail by this point. The two page ids are set
        // one after the other.
        roleDetail?.let { role ->
            setRpage(IpPingbackHelper.interactionId(role.role_id))
            setRpage("dhw_AI")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 101 is the request code that the permission checker's setProgress uses for the system
        // prompt. If the record-audio state is still not 1 afterwards, a toast says recording
        // needs the permission.
        if (requestCode == 101 && permissionChecker.getProgress() != 1) {
            ToastUtils.showShortText("需要录音权限才能与角色对话")
        }
    }
    //上报权重
    private fun reportChatWeight() {
        // Adds the role_chat function's weight to the role's score. If functionAll or that entry
        // is missing, the weight defaults to 1: with no function list loaded yet, this calls
        // addScore(roleId, 1). Zero or negative weights add nothing.
        val roleId = roleDetail?.role_id
        if (roleId.isNullOrEmpty()) {
            return
        }
        val weight = functionAll?.functions?.firstOrNull { it.function_id == "role_chat" }?.weight ?: 1
        if (weight > 0) {
            viewModel.addScore(roleId, weight)
        }
    }

    /**
     * Same rule as reportChatWeight, but it uses the clicked function's own weight with no
     * default.
     */
    private fun reportFunctionWeight(item: AgentFunctionModel) {
        val roleId = roleDetail?.role_id
        if (roleId.isNullOrEmpty()) {
            return
        }
        val weight = item.weight
        if (weight > 0) {
            viewModel.addScore(roleId, weight)
        }
    }
    /**
     * When the screen was opened from the detail page, the top icon just finishes it, returning
     * there. Otherwise the base class's exit handling runs.
     */
    override fun playFadeOutAndBack(view: View) {
        if (intent.getBooleanExtra("fromDetailPage", false)) {
            finish()
        } else {
            super.playFadeOutAndBack(view)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the auto-play that onPause blocked.
        isActive = true
        // 关闭小窗
        PlayerLauncher.closePip()
    }

    override fun onNewIntent(intent: Intent) {
        // setIntent has to run before loadRole(true), because loadRole parses the activity's
        // current intent. The reload path only rebinds the screen when the role id changed.
        super.onNewIntent(intent)
        // 更新Activity的Intent
        setIntent(intent)
        // 重新加载角色数据
        loadRole(true)
        Logger2.info("AgentRoleInteractActivity", "onNewIntent: 重新加载角色数据")
    }

    override fun onPause() {
        super.onPause()
        // 停止音频播放
        stopPlayback()
        // Pending auto-play callbacks posted by replaceMessage read this flag and skip playing.
        isActive = false
    }
    override fun onDestroy() {
        super.onDestroy()
        isActive = false
        // 释放播放控制器
        AgentChatApi.resetVoiceChat()
        //页面销毁时清理会话
        ChatAudioUploader.clearSession()
        // stopPlayback acts only if something is playing. The record button releases its resources
        // last.
        stopPlayback()
        voiceRecordButton.release()
    }

    /**
     * Both observers use this activity as lifecycle owner, so LiveData delivers results only while
     * it is started and stops on destroy.
     */
    private fun observeViewModel() {
        // 监听功能数据变化
        viewModel.functionAll.observe(this) { all ->
            handleFunctionsLoaded(all)
        }
        // 监听角色详情加载结果
        viewModel.roleDetail.observe(this) { r ->
            handleRoleDetailLoaded(r)
        }
    }

    /**
     * Stores the full list for weight lookups, then shows only the entries flagged show_content.
     */
    private fun handleFunctionsLoaded(all: AgentFunctionAll) {
        functionAll = all
        updateFunctions(all)
    }

    /**
     * A null result also clears roleDetail. Later pingbacks, fetchHistory and chat sends then do
     * nothing until a role is set again.
     */
    private fun handleRoleDetailLoaded(result: AgentRoleDetailModel?) {
        roleDetail = result
        if (result != null) {
            bindRoleDetail(result)
            Logger2.info("AgentRoleInteractActivity", "agentRoleDetailLiveData: : ${result.role_id}   timeStamp: ${System.currentTimeMillis()}")
            // The chat is cleared only when a reload switched roles, for example onNewIntent
            // moving from role A to role B. A first load or a same-role reload keeps the messages.
            // The voice chat is reset so the new role starts without the old session.
            if(isRoleReload && roleUpdated){
                messages.clear()
                conversationAdapter.submitMessages(messages)
                AgentChatApi.resetVoiceChat()
            }
            // History is requested after each non-null detail result, but only for logged-in
            // users.
            if (CartoonPassportUtils.isLoggedIn()) {
                fetchHistory()
            }
        }
    }

    private fun loadRole(isReload: Boolean = false) {
        this.isRoleReload = isReload
        // The first callback receives a parsed role model. The second receives only a role id and
        // loads that role's functions directly.
        AgentRoleIntentUtils.parseRoleFromIntent(
            intent,
            { roleModel ->
                if (isReload) {
                    // On reload, a different role id rebinds the UI and requests data. The same id
                    // leaves the screen as it is and only logs.
                    val lastRoleId = roleDetail?.role_id
                    if (lastRoleId != roleModel.role_id) {
                        roleUpdated = true
                        roleDetail = roleModel
                        bindRoleDetail(roleModel)
                        fetchRoleDetail(roleModel.role_id)
                    } else {
                        roleUpdated = false;
                        Logger2.info(
                            "AgentRoleInteractActivity",
                            "角色发生更改： lastRoleId: ${lastRoleId}, newRoleId: ${roleModel.role_id}"
                        )
                    }
                } else {
                    roleUpdated = true
                    roleDetail = roleModel
                    bindRoleDetail(roleModel)
                    fetchRoleDetail(roleModel.role_id)
                }
            },
            { roleId ->
                viewModel.loadFunctions(roleId)
            }
        )
    }

    private fun fetchRoleDetail(roleId: String) {
        // Empty ids are ignored. Results come back through the LiveData observed in
        // observeViewModel, not as a return value.
        if(roleId.isEmpty()) return
        viewModel.loadFunctions(roleId)
    }

    private fun fetchHistory() {
        // Opens the chat for the current role and streams history into the list.
        // replaceLoadHistory starts as an empty AGENT placeholder; after each received message it
        // points to that message, so the next onMessageSent replaces the most recently appended
        // entry.
        val roleId = roleDetail?.role_id ?: return
        var replaceLoadHistory = AgentMessage(
            "",
            "",
            "",
            0,
            MsgType.AGENT,
            NullMessageState.INSTANCE
        )
        // Holds the last sent-callback message whose status is AgentMessageState. A following
        // UserMessageState message replaces this remembered message instead of replaceLoadHistory.
        var replaceUserMsg: AgentMessage? = null
        AgentChatApi.initAgentChat(
            roleId,
            object : AgentListener {
                // The list and adapter are changed only on the UI thread, so the append is posted.
                // The log line runs on the callback's thread.
                override fun onMessageReceived(message: AgentMessage) {
                    //加载历史消息
                    runOnUiThread {
                        replaceLoadHistory = message
                        appendMessageToList(message)
                    }
                    Logger2.info("AgentRoleInteractActivity", "onMessageLoading : : ${message.content}   timeStamp: ${System.currentTimeMillis()}")
                }
                override fun onMessageSent(message: AgentMessage) {
                    //加载历史消息
                    Logger2.info("AgentRoleInteractActivity", "onMessageReceive : : ${message.content}   timeStamp: ${System.currentTimeMillis()}")
                    runOnUiThread {
                        if (message.msg_status is AgentMessageState){
                            replaceUserMsg = message
                        }
                        // Example: an agent-state message M1 arrives and is remembered here,
                        // replacing the current entry. When a user-state message U follows,
                        // replaceMessage(M1, U) swaps M1 for U.
                        if (message.msg_status is UserMessageState && replaceUserMsg != null){
                            replaceLoadHistory = replaceUserMsg!!
                        }
                        replaceMessage(replaceLoadHistory, message)
                        // Each update passes the message's session id to the record button, so the
                        // next recording uses that session.
                        voiceRecordButton.setSessionId(message.session_id)
                    }
                }
            }
        )
    }

    private fun initFunctionList() {
        // The adapter starts empty. updateFunctions later reaches it by casting
        // secondList.adapter.
        val adapter = AgentFunctionAdapter()
        mBinding.secondList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mBinding.secondList.adapter = adapter
        adapter.setListener(object : AgentFunctionAdapter.OnFunctionClickListener {
            override fun onFunctionClick(function: AgentFunctionModel) {
                handleFunction(function)
            }
        })
    }

    private fun initConversation() {
        conversationAdapter = MessageAdapter()
        mBinding.firstList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mBinding.firstList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                val itemCount = parent.adapter?.itemCount ?: 0
                val hasHeader = conversationAdapter.getHasHeader()
                // 如果是header panel，不添加间距
                if (position == 0 && hasHeader) {
                    return
                }
                // 计算调整后的位置（排除header）
                val adjustedPosition = if (hasHeader) position - 1 else position
                // Example with the header and 4 adapter items: positions 1 to 3 map to 0 to 2.
                // Every row gets the top gap, only position 3 (adjusted 2 = 3 - 1) gets the extra
                // bottom gap, and the header at 0 gets no gap at all.
                val adjustedItemCount = if (hasHeader) itemCount - 1 else itemCount
                // 所有item顶部加间距，最后一条额外加底部间距
                outRect.top = resources.getDimensionPixelSize(R.dimen.p_dimen_10)
                if (adjustedPosition == adjustedItemCount - 1) {
                    outRect.bottom = resources.getDimensionPixelSize(R.dimen.p_dimen_10)
                }
            }
        })
        // Once the header is enabled, every messages index sits one row lower in the adapter.
        // notifyItemState and stopPlayback add that one row back.
        mBinding.firstList.adapter = conversationAdapter
        // 添加header panel
        conversationAdapter.setHasHeader(true)
        // 设置OnMessageActionListener
        conversationAdapter.setActionListener(object : MessageAdapter.OnMessageActionListener {
            // Status taps are ignored.
            override fun onStatusClick(message: AgentMessage, position: Int) {}
            
            // The header's two actions each open a notice page through openWebPage.
            override fun onPrimaryAction() {
                openWebPage("https://www.kids-video.example/common/protocol/use_ai_notice.html")
            }
            
            override fun onSecondaryAction() {
                openWebPage("https://www.kids-video.example/common/protocol/userinfo_rules.html")
            }
        })
        // 设置语音按钮点击事件
        conversationAdapter.setClickListener(object : MessageAdapter.OnVoiceClickListener {
            override fun onVoiceClick(message: AgentMessage, position: Int) {
                playVoice(message, position)
            }
        })
        // A default title is set only if the layout left the text empty. bindRoleDetail later
        // overwrites it with the role name.
        if (mBinding.statusText.text.isNullOrEmpty()) {
            mBinding.statusText.setText("凯奇")
        }
    }

    private fun handleFunction(item: AgentFunctionModel) {
        // Only role_phone and role_album do anything; any other function id is ignored.
        when (item.function_id) {
            //跳转通话页面
            "role_phone" -> {
                // The pingback is sent before any check, so it fires even when the call is blocked
                // afterwards.
                roleDetail?.let {
                    IpPingbackHelper.sendPageWithReset(
                        IpPingbackHelper.interactionId(it.role_id),
                        "phonecall", "phonecall"
                    )
                }
                // Checks run in order: network, login, feature switch, then microphone permission.
                // The first failure shows a toast or prompt and ends the tap.
                if (NetworkUtils2.isOffline()) {
                    ToastUtils.showShortText(this.resources.getString(R.string.p_no_net_toast));
                    return
                }
                if (!CartoonPassportUtils.isLoggedIn()) {
                    trackAndLogin("phonecall", "phonecall")
                    return
                }
                if (!CartoonConstants.ENABLE_AGENT_FUNCTION) {
                    ToastUtils.showShortText("功能维护中")
                    return
                }
                PlayerLauncher.closePip()
                // 使用lazy委托的权限检查器
                val result = permissionChecker.getProgress()
                // If the state is not 1, setProgress shows the settings dialog for 0 or the system
                // request for 2. The user has to tap again after granting.
                if (result != 1) {
                    permissionChecker.setProgress(result)
                    return
                }
                // The weight is counted only after every check has passed, just before navigating.
                reportFunctionWeight(item)
                roleDetail?.let {
                    AgentRoleIntentUtils.navigateToCall(this, it)
                }
            }
            "role_album" -> {
                roleDetail?.let {
                    IpPingbackHelper.sendPageWithReset(
                        IpPingbackHelper.interactionId(it.role_id), "cartoon", "cartoon")
                }
                // Guests are sent to login, but only when roleDetail is set. A successful login
                // only fetches history; it does not open the album.
                if (!CartoonPassportUtils.isLoggedIn()) {
                    roleDetail?.let {
                        trackAndLogin("cartoon", "cartoon")
                        return
                    }
                } else {
                    // Without an album id the tap ends without playing.
                    val albumId = item.album_id.takeIf { it.isNotEmpty() } ?: return
                    // The weight is added only for albums not already present in
                    // UserControlDataOperator's data.
                    if (!UserControlDataOperator.getInstance().containsAlbum(albumId)){
                        reportFunctionWeight(item)
                    }
                    // The statistics carry the role's interaction id as rseat and cartoon as both
                    // page and block id.
                    val babelStatics = getBabelStatics3()
                    babelStatics.setRseat(
                        IpPingbackHelper.interactionId(roleDetail?.role_id ?: "")
                    )
                    babelStatics.setPageId("cartoon")
                    babelStatics.setBlockId("cartoon")
                    AgentRoleIntentUtils.playAlbumVideo(this, albumId, babelStatics)
                }
            }
            else -> {
            }
        }
    }

    private fun updateFunctions(all: AgentFunctionAll) {
        // An empty function list leaves whatever the adapter already shows.
        if(all.functions.isNotEmpty()){
            (mBinding.secondList.adapter as? AgentFunctionAdapter)?.
            setFunctions(all.functions.filter{it.show_content})
        }
    }

    private fun initVoiceButton() {
        // Wires the record button. RecordListener handles recording events, StateGate requires
        // microphone state 1 before recording, and PermissionGate requires login.
        voiceRecordButton.bindSkillCallback()
        voiceRecordButton.setRecordListener(object : VoiceRecordButton.RecordListener {
            // The user message last passed to onSend. It is cleared when its deferred send starts
            // in onReplace.
            private var userMsg: AgentMessage? = null
            override fun onStart() {
                roleDetail?.let {
                    IpPingbackHelper.sendPageWithReset(
                        IpPingbackHelper.interactionId(it.role_id),
                        "chat", "chat")
                }
                // Starting a recording stops any voice that is playing, so the two do not overlap.
                if (isPlaying) {
                    stopPlayback()
                }
                voiceRecordingView.show()
                Logger2.info("AgentRoleInteractActivity", "开始录音")
            }

            // Keeps messages and the adapter in step when the button swaps one message for
            // another. If the old one is the message held from onSend, that send was deferred, and
            // the request starts now with the new message.
            override fun onReplace(oldMessage: AgentMessage, newMessage: AgentMessage) {
                Logger2.info("AgentRoleInteractActivity", "更新用户消息：${oldMessage.content} -> ${newMessage.content}")
                val index = messages.indexOf(oldMessage)
                if (index != -1) {
                    messages[index] = newMessage
                }
                conversationAdapter.updateMessage(oldMessage, newMessage)
                // 如果是发送消息触发的更新，此时开始发送网络请求
                if (oldMessage == userMsg) {
                    userMsg = null
                    handleRecordingComplete(newMessage)
                }
            }

            override fun onSend(message: AgentMessage) {
                voiceRecordingView.hide()
                roleDetail?.let {
                    IpPingbackHelper.sendPageWithReset(
                        IpPingbackHelper.interactionId(it.role_id),
                        "send", "send")
                }
                userMsg = message
                appendMessageToList(message)
                // A message in NullMessageState is shown but not sent yet; it goes out when
                // onReplace later swaps it. A message in any other state is sent at once.
                if(message.msg_status!= NullMessageState.INSTANCE){
                    handleRecordingComplete(message)
                }
            }

            override fun onCancelStateChanged(willCancel: Boolean) {
                voiceRecordingView.setCancelHint(willCancel)
            }

            override fun onCancel() {
                voiceRecordingView.hide()
                Logger2.info("AgentRoleInteractActivity", "取消录音")
                roleDetail?.let {
                    IpPingbackHelper.sendPageWithReset(
                        IpPingbackHelper.interactionId(it.role_id),
                        "cancel", "cancel")
                }
            }

            // 处理录音完成并发送消息
            private fun handleRecordingComplete(recordedMessage: AgentMessage) {
                // Resets the voice chat, counts the chat weight, schedules the audio upload, and
                // sends the text with history. The reply arrives through a placeholder that is
                // appended and then replaced.
                AgentChatApi.resetVoiceChat()
                Logger2.info("AgentRoleInteractActivity", "录音完成，发送消息，时长: ${recordedMessage.duration} 秒")
                val roleId = roleDetail?.role_id ?: return
                // A single timestamp id ties the chat request to the audio upload of the same
                // recording.
                val reportId = System.currentTimeMillis().toString()
                // Placeholder for the reply, carrying the recording's session id.
                // onMessageReceived appends it, and onMessageSent replaces it with the real reply.
                var replaceChatMessage = AgentMessage(
                    "",
                    "",
                    recordedMessage.session_id,
                    0,
                    MsgType.AGENT,
                    NullMessageState.INSTANCE
                )
                var replaceUserMsg: AgentMessage? = null
                //上报AI上报权重
                reportChatWeight()
                val view =voiceRecordingView
                view.postDelayed({if (!isDestroyed) ChatAudioUploader.enqueueAudio(
                    recordedMessage.voice_url.substring(7), // 去掉file://前缀
                    recordedMessage.session_id,
                    reportId
                )}, 2000)
                // Skips the first two list entries. For example, 6 messages give 4 history items,
                // and 2 or fewer give an empty list. The message being sent is already in the
                // list, so it is part of this history.
                val historyMsgList = messages.drop(2).take(maxOf(0, messages.size - 2))
                AgentChatApi.agentChat(
                    recordedMessage.content,
                    historyMsgList.toMutableList(),
                    roleId,
                    recordedMessage.session_id,
                    reportId, //使用时间戳作为reportId
                    object : AgentListener {
                        // Appends the placeholder; the received message itself is not shown here.
                        override fun onMessageReceived(message: AgentMessage) {
                            appendMessageToList(replaceChatMessage)
                        }
                        // Same replacement rule as in fetchHistory: an agent-state message is
                        // remembered, and a later user-state message replaces that message instead
                        // of the placeholder.
                        override fun onMessageSent(message: AgentMessage) {
                            runOnUiThread {
                                if (message.msg_status is AgentMessageState){
                                    replaceUserMsg = message
                                }
                                if (message.msg_status is UserMessageState && replaceUserMsg != null){
                                    replaceChatMessage = replaceUserMsg!!
                                }
                                replaceMessage(replaceChatMessage, message)
                                voiceRecordButton.setSessionId(message.session_id)
                            }
                        }
                    }
                )
            }
        })
        // Recording is allowed only in permission state 1. On denial, the checker shows the
        // settings dialog or the system request, depending on the state.
        voiceRecordButton.setStateGate(object : VoiceRecordButton.StateGate {
            override fun isAllowed(): Boolean = permissionChecker.getProgress() == 1

            override fun onDenied() {
                val result = permissionChecker.getProgress()
                if (result != 1) {
                    permissionChecker.setProgress(result)
                }
            }
        })
        // Here the gate is login, not a system permission. A denied press sends a chat pingback
        // and opens login.
        voiceRecordButton.setPermissionGate(object : VoiceRecordButton.PermissionGate {
            override fun isGranted(): Boolean = CartoonPassportUtils.isLoggedIn()

            override fun requestPermission() {
                roleDetail?.let {
                    IpPingbackHelper.sendPageWithReset(
                        IpPingbackHelper.interactionId(it.role_id),
                        "chat", "chat")
                }
                trackAndLogin("chat", "chat")
            }
        })
    }

    private fun createPermissionChecker(activity: AgentRoleInteractActivity): ProgressListener {
        // getProgress returns the record-audio state from PermissionHelper2. setProgress shows a
        // dialog leading to app settings for 0, or asks the system for 2 using request code 101,
        // which onRequestPermissionsResult checks. Any other value does nothing.
        return object : ProgressListener {
            override fun getProgress(): Int {
                return PermissionHelper2.checkPermissionState(activity, Manifest.permission.RECORD_AUDIO)
            }

            override fun setProgress(progress: Int) {
                when (progress) {
                    0 -> {
                        LoginChecker.showAuthorityDialogWithCallback(
                            activity,
                            activity.getString(R.string.p_recorder_permission_request),
                            null,
                            Manifest.permission.RECORD_AUDIO,
                            object : LoginChecker.PopupCallback {
                                // Closing the dialog only shows a toast; the positive button opens
                                // the app's settings page.
                                override fun exitBtnClick() {
                                    ToastUtils.showShortText("需要录音权限才能与角色对话")
                                }

                                override fun positiveBtnClick() {
                                    PermissionHelper2.gotoAppDetailSetting(activity)
                                }
                            }
                        )
                    }
                    2 -> {
                        PermissionHelper2.requestPermission(activity, Manifest.permission.RECORD_AUDIO, 101)
                    }
                }
            }
        }
    }

    private fun bindRoleDetail(detail: AgentRoleDetailModel) {
        // Runs both for the role parsed from the Intent and for ViewModel results, so one role may
        // be bound twice. Each run rebinds the theme, the role card, the title and the recording
        // colors.
        bindRoleTheme(detail)
        agentRoleGoldPlatView.bindRole(detail)
        mBinding.statusText.setText("和${detail.role_name}对话")
        applyBackgroundColors(detail)
    }

    private fun bindRoleTheme(detail: AgentRoleDetailModel) {
        // The same 70-alpha color string tints the root and all three blur views.
        mBinding.root.setBackgroundColor(Color.parseColor(detail.getBackgroundColorWith70Alpha()))
        mBinding.rightBlurView.setOverlayColor(detail.getBackgroundColorWith70Alpha())
        mBinding.leftBlurView.setOverlayColor(detail.getBackgroundColorWith70Alpha())
        mBinding.bottomBlurView.setOverlayColor(detail.getBackgroundColorWith70Alpha())
        bindRoleInfo(detail)
        // An empty background url keeps the current image.
        if (detail.detail_background_img.isNotEmpty()) {
            mBinding.backgroundImage.setImageUrl(detail.detail_background_img)
        }
    }

    private fun bindRoleInfo(detail: AgentRoleDetailModel) {
        // The avatar is preferred, then role_img. If both are empty, the thumbnail keeps its
        // previous image.
        if (detail.role_img_avatar.isNotEmpty()) {
            mBinding.thumbnailImage.setImageUrl(detail.role_img_avatar)
        } else if (detail.role_img.isNotEmpty()) {
            mBinding.thumbnailImage.setImageUrl(detail.role_img)
        }
        mBinding.marqueeText.setText(detail.role_name)
        // Each bind replaces this listener, so it opens the most recently bound detail. The
        // pingback, however, reads the roleDetail field.
        mBinding.thirdPanel.setOnClickListener {
            // 发送角色卡片点击pingback
            roleDetail?.let { role ->
                IpPingbackHelper.sendPageWithReset(
                    IpPingbackHelper.interactionId(role.role_id),
                    "profile","profile"
                )
            }
            if (!CartoonPassportUtils.isLoggedIn()) {
                trackAndLogin("profile", "profile")
                return@setOnClickListener
            }
            openProfile(detail)
        }
    }

    /**
     * 跳转到角色详情页
     */
    private fun openProfile(detail: AgentRoleDetailModel){
        AgentRoleIntentUtils.navigateToDetail(this, detail)
    }

    /**
     * 打开指定网页
     */
    private fun openWebPage(url: String) {
        // hideNaviBar is passed as false. Large screens go through the web router; other devices
        // open the page directly.
        val params = mutableMapOf<String, String>()
        params["hideNaviBar"] = "false"
        if (DeviceUtils2.isLargeScreen()) {
            AdPingbackSender.startWebRouterWithType(this, url, "", params)
        } else {
            AdPingbackSender.openWebPage(this, url, "", params)
        }
    }
    // 跳转登录
    private fun trackAndLogin(
        pagePb: String,
        blockId: String
    ) {
        // Returns at once for logged-in users, so callers can call it without checking first.
        if (CartoonPassportUtils.isLoggedIn()){
            return
        }
        val babelStatics = getBabelStatics3()
        babelStatics.setRseat(
            IpPingbackHelper.interactionId(roleDetail?.role_id ?: "")
        )
        babelStatics.setPageId(pagePb)
        babelStatics.setBlockId(blockId)
        CartoonPassportUtils.launchLoginWithCallback(
            this,
            babelStatics,
            object : LoginModuleCallback() {
                // Only a successful login loads history; a failed one is ignored.
                override fun onSuccess(o: Any?) {
                    fetchHistory()
                }

                override fun onFail(o: Any?) {

                }
            },
        )
    }
    private fun scrollToBottom() {
        val itemCount = conversationAdapter.itemCount
        if (itemCount > 0) {
            // Scrolling is posted so it runs after the pending layout. The target is the adapter's
            // last row, header included.
            mBinding.firstList.post { mBinding.firstList.smoothScrollToPosition(itemCount - 1) }
        }
    }

    private fun appendMessageToList(message: AgentMessage) {
        // Every append in this class goes through here, keeping messages and the adapter in the
        // same order so list indices stay valid for playback.
        messages.add(message)
        conversationAdapter.addMessage(message)
        scrollToBottom()
    }

    private fun playVoice(message: AgentMessage, position: Int, autoPlay: Boolean = false) {
        if (isPlaying && playingIndex == position) {
            //发送播放暂停点击事件
            roleDetail?.let {
                IpPingbackHelper.sendPageWithReset(
                    IpPingbackHelper.interactionId(it.role_id),
                    "pause", "pause")
            }
            stopPlayback()
            return
        }
        if (isPlaying) {
            stopPlayback()
        }
        // The state is set before the player starts, so a second tap while audio is loading counts
        // as a pause of this item.
        isPlaying = true
        playingIndex = position
        // 只有在非自动播放时发送点击播放pingback
        if (!autoPlay) {
            roleDetail?.let {
                IpPingbackHelper.sendPageWithReset(
                    IpPingbackHelper.interactionId(it.role_id),
                    "play","play")
            }
        }
        // Every callback posts its UI change with runOnUiThread. Finish, cancel and error all
        // reset the item through stopPlayingUi.
        val callback = object : TtsCallback2 {
            override fun onDurationReady(duration: Int) {
                Logger2.info("AgentRoleInteractActivity", "语音播放开始，时长: $duration 秒")
                runOnUiThread {
                    // PLAY is sent as an adapter payload once the player reports a duration.
                    notifyItemState(position, "PLAY")
                }
            }

            override fun onCanceled() {
                Logger2.info("AgentRoleInteractActivity", "语音播放取消")
                runOnUiThread {
                    stopPlayingUi(position)
                }
            }

            override fun onError(errorCode: Int, message: String) {
                Logger2.error("AgentRoleInteractActivity", "语音播放错误: $errorCode, $message")
                runOnUiThread {
                    stopPlayingUi(position)
                    ToastUtils.showShortText("语音播放失败")
                }
            }

            override fun onFinished() {
                Logger2.info("AgentRoleInteractActivity", "语音播放完成")
                runOnUiThread {
                    stopPlayingUi(position)
                }
            }
        }
        when (message.msg_type) {
            MsgType.USER -> {
                //播放用户录音
                // 播放本地文件
                if (message.voice_url.startsWith("file://")) {
                    // 提取文件路径
                    val filePath = message.voice_url.substring(7) //去掉file://前缀
                    val audioFile = File(filePath)
                    if (audioFile.exists()) {
                        Logger2.info(
                            "AgentRoleInteractActivity",
                            "播放本地语音文件: $filePath"
                        )
                        LocalAudioPlayer.getInstance().playFile(audioFile, callback)
                    } else {
                        Logger2.error(
                            "AgentRoleInteractActivity",
                            "本地语音文件不存在: $filePath"
                        )
                        callback.onError(-1, "文件不存在")
                    }
                } else {
                    Logger2.error(
                        "AgentRoleInteractActivity",
                        "用户语音URL格式不正确: ${message.voice_url}"
                    )
                    callback.onError(-1, "URL格式不正确")
                }
            }
            MsgType.AGENT -> {
                //播放智能体回复
                // 使用URL播放网络音频
                if (message.voice_url.startsWith("http")) {
                    Logger2.info(
                        "AgentRoleInteractActivity",
                        "播放网络语音: ${message.voice_url}"
                    )
                    // The http prefix check also accepts https urls.
                    TtsPlayer.getInstance().playNetworkAudio(message.voice_url, callback)
                } else {
                    Logger2.error(
                        "AgentRoleInteractActivity",
                        "智能体语音URL格式不正确: ${message.voice_url}"
                    )
                    callback.onError(-1, "URL格式不正确")
                }
            }
        }
    }

    private fun applyBackgroundColors(detail: AgentRoleDetailModel) {
        // Empty colors fall back to fully transparent. If setGradientColors throws, both ends are
        // set to transparent instead.
        val color100 = detail.getBackgroundColorWith100Alpha().takeIf { it.isNotEmpty() } ?: "#00000000"
        val color50 = detail.getBackgroundColorWith50Alpha().takeIf { it.isNotEmpty() } ?: "#00000000"
        try {
            voiceRecordingView.setGradientColors(color100, color50)
        } catch (e: Exception) {
            voiceRecordingView.setGradientColors("#00000000", "#00000000")
        }
    }

    // 停止播放语音
    private fun stopPlayback() {
        // Stops both players, since either one may be playing, and then sends PAUSE to the shifted
        // position. For example, list index 3 with the header becomes adapter position 4.
        if (isPlaying) {
            LocalAudioPlayer.getInstance().stop()
            TtsPlayer.getInstance().cancel()
            if (playingIndex != -1) {
                val adapterPosition = playingIndex + if (conversationAdapter.getHasHeader()) 1 else 0
                conversationAdapter.notifyItemChanged(adapterPosition, "PAUSE")
            }
            isPlaying = false
            playingIndex = -1
        }
    }

    // 停止播放并更新UI
    private fun stopPlayingUi(position: Int) {
        // Called from player callbacks after playback has already ended, so it only resets the
        // state and the item, without stopping the players.
        isPlaying = false
        playingIndex = -1
        notifyItemState(position, "PAUSE")
    }

    private fun notifyItemState(position: Int, state: String) {
        // Converts a messages index to an adapter position by adding one while the header is
        // shown.
        val adapterPosition = position + if (conversationAdapter.getHasHeader()) 1 else 0
        conversationAdapter.notifyItemChanged(adapterPosition, state)
    }

    private fun replaceMessage(oldMessage: AgentMessage, newMessage: AgentMessage) {
        // An ErrorStatus with errCode A00001 shows an account toast. The message is still swapped
        // in afterwards.
        if(newMessage.msg_status is ErrorStatus){
            if ((newMessage.msg_status as ErrorStatus).errCode == "A00001"){
                ToastUtils.showShortText("账号异常")
            }
        }
        // If oldMessage is not in the list, the list stays as it is and only the adapter
        // replacement is attempted.
        val index = messages.indexOf(oldMessage)
        if (index != -1) {
            messages[index] = newMessage
        }
        conversationAdapter.replaceMessage(oldMessage, newMessage)
        scrollToBottom()
        // 检查是否是智能体消息，自动播放音频
        if (newMessage.msg_type == MsgType.AGENT && newMessage.voice_url.isNotEmpty() && newMessage.duration > 0) {
            // 获取新消息在列表中的位置
            val position = messages.indexOf(newMessage)
            // An AGENT reply with a voice_url and a duration above 0 plays on its own after 100
            // ms, but only if the screen is still active and no recording is in progress. autoPlay
            // suppresses the play pingback.
            if (position != -1) {
                // 延迟一点播放，等待UI更新完成
                mBinding.firstList.postDelayed({
                    // 检查Activity是否仍然处于活跃状态
                    if (isActive && !mBinding.voiceButton.isRecordingNow()) {
                        // 自动播放智能体回复的语音（autoPlay = true）
                        playVoice(newMessage, position, autoPlay = true)
                    } else {
                        Logger2.info("AgentRoleInteractActivity", "Activity不处于活跃状态，不自动播放语音")
                    }
                }, 100)
            }
        }
    }

    companion object
}
