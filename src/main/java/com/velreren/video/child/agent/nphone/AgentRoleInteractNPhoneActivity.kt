/*
 * Runs a voice chat screen with one agent role. The page parses the role from the launching
 * Intent, applies the role's colors, lists the role's function entries, and sends recorded user
 * voice messages to AgentChatApi. Replies are appended to, or replaced in, both the local messages
 * list and the MessageAdapter. Role and function data come through AgentRoleViewModel LiveData in
 * observeData, which rebinds the page and, for a logged-in user, pulls the chat history. Recording
 * is gated first on login and then on the RECORD_AUDIO state read through recordGate, where only
 * the value 1 lets recording start. Playback state in isPlaying and playingIndex is shared by taps
 * on voice rows, automatic playback of agent replies and lifecycle stops, and isActive blocks
 * automatic playback after onPause.
 */
package com.velreren.video.child.agent.nphone

import agent.AgentRoleViewModel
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
import audio.LocalAudioPlayer
import app.ui.binding.AgentVoiceBinding
import agent.chat.AgentFunctionAdapter
import agent.chat.MessageAdapter
import com.velreren.video.child.R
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
import app.player.dialog.LoginChecker
import java.io.File
import kotlin.math.max
import logging.Logger2
import app.passport.LoginModuleCallback
import app.playback2.ProgressListener
import app.util9.AgentRoleIntentUtils
import app.belroria.ChatAudioUploader
import app.belroria.IpPingbackHelper
import app.belroria.AgentChatApi
import app.util6.AdPingbackSender
import app.util6.NetworkUtils2
import app.util6.PermissionHelper2
import app.util6.ToastUtils
import app.voice2.TtsCallback2
import app.voice2.TtsPlayer

/**
 * 智能体角色互动页：展示角色信息、语音对话与功能入口。
 */
class AgentRoleInteractNPhoneActivity : BaseNewActivity() {

    /**
     * Last function set delivered by the ViewModel. addChatScore reads the weight of its
     * "role_chat" entry from here, and while this is null the chat weight falls back to 1.
     */
    private var functionAll: AgentFunctionAll? = null
    private lateinit var agentRoleGoldPlatView: AgentRoleGoldPlatView

    /** 会话列表适配器。 */
    private lateinit var conversationAdapter: MessageAdapter
    /** 当前页面展示的消息缓存，可直接用于上下文拼接。 */
    private val messages = mutableListOf<AgentMessage>()

    /** 语音播放相关状态记录。 */
    private var isPlaying = false
    /**
     * Index within messages of the voice now playing, or -1 when nothing plays. Adapter rows sit
     * one position further down while the header is on, so every notify adds that offset.
     */
    private var playingIndex = -1

    /** Activity 是否处于活跃态。 */
    private var isActive = true

    /** 是否由 onNewIntent 触发的重新加载。 */
    private var forceReload = false

    /** 是否加载了新的角色数据。 */
    private var roleLoaded = false


    companion object {}

    /** 录音交互入口组件。 */
    private lateinit var voiceRecordingView: VoiceRecordingView
    /**
     * Assigned from mBinding.recordButton in onCreate, so it is the same view that
     * applyMessageUpdate asks through the binding for isRecordingNow before automatic playback.
     */
    private lateinit var voiceRecordButton: VoiceRecordButton
    /**
     * VIEW BINDING
     */
    private lateinit var mBinding: AgentVoiceBinding

    private lateinit var viewModel: AgentRoleViewModel
    /**
     * Current role, set by loadRole from the Intent and again by the roleDetail LiveData.
     * Pingbacks, scoring and history fetching quietly do nothing while it is null.
     */
    private var roleDetail: AgentRoleDetailModel? = null
    /**
     * 为当前角色增加聊天权重，未配置聊天功能时权重默认为 1。
     */
    private fun addChatScore() {
        // takeIf turns an empty id into null so the elvis returns early, and no score is sent
        // without a role.
        val roleId = roleDetail?.role_id.takeIf { !it.isNullOrEmpty() } ?: return
        //发送聊天之后，增加weight的分数，但是只有在weight大于0的时候生效
        val chatWeight = functionAll?.functions
            ?.firstOrNull { it.function_id == "role_chat" }?.weight ?: 1
        if (chatWeight > 0) {
            viewModel.addScore(roleId, chatWeight)
        }
    }

    /**
     * 功能权重大于 0 时为当前角色加分。
     */
    private fun addFunctionScore(model: AgentFunctionModel) {
        // Same role guard as addChatScore, but the weight comes straight from the clicked function
        // with no default.
        val roleId = roleDetail?.role_id.takeIf { !it.isNullOrEmpty() } ?: return
        val weight = model.weight
        if (weight > 0) {
            viewModel.addScore(roleId, weight)
        }
    }

    /** 通用的登录入口，聊天、电话、动画等操作都会复用。 */
    private fun launchLogin(pageId: String, blockId: String) {
        // Returns at once for a logged-in user, so calling it is harmless. Most callers still
        // check login themselves so they can also stop their own action.
        if (CartoonPassportUtils.isLoggedIn()) return
        // The shared statics object gets rseat from the role's interaction id (built from an empty
        // id when no role is loaded) plus the caller's page and block ids before the login page
        // opens.
        val statics = babelStatics3
        val roleId = roleDetail?.role_id ?: ""
        statics.rseat = IpPingbackHelper.interactionId(roleId)
        statics.pageId = pageId
        statics.blockId = blockId
        CartoonPassportUtils.launchLoginWithCallback(this, statics, object: LoginModuleCallback() {
            // Apart from observeData, which fetches only when already logged in, this is the only
            // place where a user who logs in on this page gets the history loaded.
            override fun onSuccess(data: Any?){
                // 登录成功后回填会话历史
                fetchHistory()
            }
            override fun onFail(data: Any?){
                // 登录失败不处理
            }
        })
    }

    /** 展示角色头像与名称，点击头部进入角色简介。 */
    private fun bindRoleHeader(model: AgentRoleDetailModel) {
        // The avatar image wins over the main role image. When both are empty, bgImage keeps
        // whatever it already showed.
        if(model.role_img_avatar.length > 0){
            mBinding.bgImage.setImageUrl(model.role_img_avatar)
        }
        else if(model.role_img.length > 0){
            mBinding.bgImage.setImageUrl(model.role_img)
        }
        mBinding.marqueeText.text = model.role_name
        // Header taps always send the profile pingback first, then require login. The detail page
        // opens with the model bound here, not the latest roleDetail.
        mBinding.topLayout.setOnClickListener {
            // 日志上报：点击角色头部
            roleDetail?.let { role ->
                IpPingbackHelper.sendPageWithReset(
                    IpPingbackHelper.interactionId(role.role_id),
                    "profile",
                    "profile"
                )
            }
            if (!CartoonPassportUtils.isLoggedIn()) {
                launchLogin("profile", "profile")
                return@setOnClickListener
            }
            openRoleDetail(model)
        }
    }

    /** 初始化功能入口列表。 */
    private fun setupFunctionList() {
        // Created empty here; renderFunctions later finds it again through goldList.adapter and
        // fills it.
        val adapter = AgentFunctionAdapter()
        mBinding.goldList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.goldList.adapter = adapter
        adapter.setListener(object : AgentFunctionAdapter.OnFunctionClickListener {
            override fun onFunctionClick(function: AgentFunctionModel) {
                handleFunctionClick(function)
            }
        })
    }

    /** 根据角色 id 加载数据。 */
    private fun loadFunctionsFor(id: String) {
        // An empty id is ignored so no function load is requested for a role without an id.
        if (id.isEmpty()) {
            return
        }
        viewModel.loadFunctions(id)
    }

    /** 根据 function_id 分发功能点击。 */
    private fun handleFunctionClick(model: AgentFunctionModel) {
        // Ids other than "role_phone" and "role_album" fall through with no effect.
        when (model.function_id) {
            "role_phone" -> {
                // 日志上报：点击打电话
                roleDetail?.let { role ->
                    IpPingbackHelper.sendPageWithReset(
                        IpPingbackHelper.interactionId(role.role_id),
                        "phonecall",
                        "phonecall"
                    )
                }
                // The network error toast is shown when the network is off. The call only proceeds
                // with a network.
                if (NetworkUtils2.isOffline()) {
                    ToastUtils.showShortText(resources.getString(R.string.player_net_error))
                    return
                }
                // The phone path checks network, then login, then the feature switch, then the
                // recording permission. Each failure returns before any score or navigation, so
                // weight is added only when the call screen is actually opened.
                if (!CartoonPassportUtils.isLoggedIn()) {
                    launchLogin("phonecall", "phonecall")
                    return
                }
                if (!CartoonConstants.ENABLE_AGENT_FUNCTION) {
                    ToastUtils.showShortText("功能维护中")
                    return
                }
                // Picture-in-picture playback is closed before the permission check and the call.
                PlayerLauncher.closePip()
                // A state of 1 lets the call go on. Any other value is handed back to setProgress,
                // which requests the permission on 2, shows the settings dialog on 0 and does
                // nothing otherwise. The click ends in every such case, so the user taps again
                // once the permission is granted.
                val flag = recordGate.getProgress()
                if (1 != flag) {
                    recordGate.setProgress(flag)
                    return
                }
                addFunctionScore(model)
                roleDetail?.let {
                    AgentRoleIntentUtils.navigateToCall(this, it)
                }
            }

            "role_album" -> {
                // 日志上报：点击动画
                roleDetail?.let { role ->
                    IpPingbackHelper.sendPageWithReset(
                        IpPingbackHelper.interactionId(role.role_id),
                        "cartoon",
                        "cartoon"
                    )
                }
                // Unlike the phone path, there is no network or feature-switch check. A user who
                // is not logged in gets the login flow only when a role is loaded; otherwise the
                // click just ends.
                if (!CartoonPassportUtils.isLoggedIn()) {
                    roleDetail?.let {
                        launchLogin("cartoon", "cartoon")
                    }
                    return
                }
                val albumId = model.album_id
                if (albumId.isNotEmpty()) {
                    // Score is added only when UserControlDataOperator does not report the album
                    // as contained. The video opens either way, and an empty album_id does nothing
                    // at all.
                    if (!UserControlDataOperator.getInstance().containsAlbum(albumId)) {
                        addFunctionScore(model)
                    }
                    // Fills the same statics fields as launchLogin, but with the "cartoon" page
                    // and block, for the album playback.
                    val statics = babelStatics3
                    val roleId = roleDetail?.role_id ?: ""
                    statics.rseat = IpPingbackHelper.interactionId(roleId)
                    statics.pageId = "cartoon"
                    statics.blockId = "cartoon"
                    AgentRoleIntentUtils.playAlbumVideo(this, albumId, statics)
                }
            }


        }
    }

    /** 渲染功能数据，没有数据时不更新列表。 */
    private fun renderFunctions(data: AgentFunctionAll) {
        // An empty function list leaves the adapter untouched, so earlier entries stay visible.
        // Otherwise only entries with show_content set are passed on.
        if (data.functions.isNotEmpty()) {
            (mBinding.goldList.adapter as? AgentFunctionAdapter)?.setFunctions(data.functions.filter { it.show_content })
        }
    }

    /** 新消息追加后自动滚到底部，保持对话体验一致。 */
    private fun appendMessage(message: AgentMessage) {
        // Keeps messages and the adapter in step. Adapter positions are shifted by the header row,
        // which is why the playback code adds an offset to list indexes.
        messages.add(message)
        conversationAdapter.addMessage(message)
        scrollToLatest()
    }

    /**
     * Called from both loadRole and the roleDetail observer, so the same role may be bound twice.
     * Each step only overwrites view state, so rebinding is harmless.
     */
    private fun bindRoleDetail(model:AgentRoleDetailModel) {
        applyRoleTheme(model)
        agentRoleGoldPlatView.bindRole(model)
        // 更新对话欢迎语
        mBinding.hintText.setText("和${model.role_name}对话")
        updateRecordingColors(model)
    }

    /**
     * 拉取历史消息，登录成功或角色数据更新后调用。
     */
    private fun fetchHistory() {
        // Needs both a role and its id; otherwise no chat is initialized.
        val model = roleDetail ?: return
        val roleId = model.role_id ?: return

        // Placeholder target with empty content, AGENT type and NullMessageState. Every update
        // passed to applyMessageUpdate replaces whatever message this variable points to at that
        // moment.
        var lastUpdatedHistoryMessage:AgentMessage = AgentMessage("","","",0,MsgType.AGENT,NullMessageState.INSTANCE)
        var lastUpdatedMessage : AgentMessage? = null
        // Both callbacks switch to the UI thread with runOnUiThread before touching the list or
        // the two tracking variables.
        AgentChatApi.initAgentChat(roleId, object : AgentListener {

            // Each received message is appended and becomes the message that the next update
            // replaces.
            override fun onMessageReceived(message: AgentMessage) {
                runOnUiThread {
                    lastUpdatedHistoryMessage = message
                    appendMessage(message)
                }
                Logger2.f("AgentRoleInteractNPhoneActivity",
                    "onMessageLoading : : ${message.content}" + "   timeStamp: ${System.currentTimeMillis()}"
                )
            }

            override fun onMessageSent(message: AgentMessage) {
                Logger2.f("AgentRoleInteractNPhoneActivity",
                    "onMessageReceive : : ${message.content}" + "   timeStamp: ${System.currentTimeMillis()}"
                )
                runOnUiThread {
                    // Replacement target rule: an update in AgentMessageState is remembered in
                    // lastUpdatedMessage. A later update in UserMessageState makes that remembered
                    // agent message the new target. The target changes only here or in
                    // onMessageReceived. If the target is no longer in messages, the list stays as
                    // it is and only the adapter's replaceMessage runs.
                    if (message.msg_status is AgentMessageState) {
                        lastUpdatedMessage = message
                    }
                    if (message.msg_status is UserMessageState) {
                        lastUpdatedMessage?.let {
                            lastUpdatedHistoryMessage = it
                        }
                    }
                    // 执行实际的更新操作
                    applyMessageUpdate(lastUpdatedHistoryMessage, message)
                    // Each update hands its session id to the record button so the next recording
                    // carries it.
                    voiceRecordButton.setSessionId(message.session_id)
                }
            }
        })
    }

    /**
     * 初始化对话列表，开启头部占位。
     */
    private fun setupConversation() {
        conversationAdapter = MessageAdapter()
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mBinding.roleList.layoutManager = layoutManager
        // 设置消息间距，头部占位除外
        mBinding.roleList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every row gets an 8dp top gap, except adapter position 0 while the header is on,
                // so the header sits flush at the top.
                val position = parent.getChildAdapterPosition(view)
                val adapter = parent.adapter
                if (adapter != null) {
                    adapter.itemCount
                }
                val hasHeader = conversationAdapter.getHasHeader()
                if (position == 0 && hasHeader) {
                    return
                }
                outRect.top = resources.getDimensionPixelSize(R.dimen.dp_8)
            }
        })
        mBinding.roleList.adapter = conversationAdapter
        // The header is enabled after the adapter is attached. The item decoration and all
        // playback notifies read getHasHeader to turn message indexes into adapter positions.
        conversationAdapter.setHasHeader(true)
        conversationAdapter.setActionListener(object : MessageAdapter.OnMessageActionListener {

            // The two header actions open the two protocol pages through openWebPage.
            override fun onPrimaryAction() {
                openWebPage("https://www.kids-app.example/protocol/userinfo_rules.html")
            }

            override fun onSecondaryAction() {
                openWebPage("https://www.kids-app.example/protocol/use_ai_notice.html")
            }

            // Tapping a message's status does nothing.
            override fun onStatusClick(message: AgentMessage, index: Int) {
            }
        })
        conversationAdapter.setClickListener(object : MessageAdapter.OnVoiceClickListener {
            // playVoice adds the header offset before notifying, so index must be the position
            // within the message list, not the adapter position.
            override fun onVoiceClick(message: AgentMessage, index: Int) {
                playVoice(message, index)
            }
        })
        // 顶部名称
        if (mBinding.hintText.text.isNullOrEmpty()) {
            mBinding.hintText.text = "凯奇"
        }
    }

    /**
     * 将录音按钮的各类回调收敛到一处，保持发送链路一致。
     */
    private fun setupVoiceRecord() {
        voiceRecordButton.bindSkillCallback()
        voiceRecordButton.setRecordListener(object : VoiceRecordButton.RecordListener {

            // Starting a recording sends the chat pingback and stops any current playback, so
            // recording and playback do not overlap.
            override fun onStart() {
                // 日志上报：点击聊天
                roleDetail?.let { role ->
                    IpPingbackHelper.sendPageWithReset(
                        IpPingbackHelper.interactionId(role.role_id),
                        "chat",
                        "chat"
                    )
                }
                // 开始录音时，如果正在播放语音，先停止播放
                if (isPlaying) {
                    stopPlayback()
                }
                voiceRecordingView.show()
                Logger2.f("AgentRoleInteractNPhoneActivity", "开始录音")
            }

            override fun onCancelStateChanged(willCancel: Boolean) {
                voiceRecordingView.setCancelHint(willCancel)
            }

            override fun onCancel() {
                voiceRecordingView.hide()
                Logger2.f("AgentRoleInteractNPhoneActivity", "取消录音")
                // 日志上报：点击取消
                roleDetail?.let { role ->
                    IpPingbackHelper.sendPageWithReset(
                        IpPingbackHelper.interactionId(role.role_id),
                        "cancel",
                        "cancel"
                    )
                }
            }

            // Message from onSend that may still need sending. When onReplace later swaps exactly
            // this message, the replacement is sent and this is cleared so the same swap cannot
            // send twice.
            private var pendingMessage: AgentMessage? = null

            override fun onReplace(oldMessage: AgentMessage, newMessage:AgentMessage) {
                Logger2.f("AgentRoleInteractNPhoneActivity", "更新用户消息：${oldMessage.content} -> ${newMessage.content}")
                // 更新消息列表
                val messageIndex = messages.indexOf(oldMessage)
                if (messageIndex != -1) {
                    messages[messageIndex] = newMessage
                }
                // 更新适配器
                conversationAdapter.updateMessage(oldMessage, newMessage)
                // 如果这是我们正在等待的消息，现在可以发送了
                if (oldMessage == pendingMessage) {
                    pendingMessage = null // 重置，避免重复处理
                    sendRecording(newMessage)
                }
            }

            override fun onSend(message:AgentMessage) {
                voiceRecordingView.hide()
                roleDetail?.let { role ->
                    IpPingbackHelper.sendPageWithReset(
                        IpPingbackHelper.interactionId(role.role_id),
                        "send",
                        "send"
                    )
                }
                pendingMessage = message
                appendMessage(message)
                // Messages in NullMessageState are shown but not sent yet; they go out through
                // onReplace. Example: onSend(M) with NullMessageState appends M, then onReplace(M,
                // M2) sends M2.
                if (message.msg_status != NullMessageState.INSTANCE) {
                    sendRecording(message)
                }
            }

            private fun sendRecording(message: AgentMessage) {
                // The voice chat state is reset before each send.
                AgentChatApi.resetVoiceChat()
                // 录音完成，发送消息
                Logger2.f("AgentRoleInteractNPhoneActivity", "录音完成，发送消息，时长: ${message.duration} 秒")
                roleDetail?.let { role ->
                    val roleId = role.role_id ?: return
                    addChatScore()
                    // Placeholder agent reply carrying the user message's session id. It is
                    // appended when onMessageReceived fires and then replaced by later updates,
                    // following the same rule as fetchHistory.
                    var lastUpdatedHistoryMessage:AgentMessage = AgentMessage("","",message.session_id,0,MsgType.AGENT,NullMessageState.INSTANCE)
                    var lastUpdatedMessage : AgentMessage? = null
                    // One timestamp goes to both the audio upload and agentChat, tying the two
                    // together for this send.
                    val timestamp = System.currentTimeMillis().toString()
                    voiceRecordingView.postDelayed({
                        if (!isDestroyed) {
                            val fullUrl = message.voice_url
                            val filePath = fullUrl.substring("file://".length)
                            ChatAudioUploader.enqueueAudio(filePath, message.session_id,timestamp)
                        }
                    }, 2000)
                    // The context drops the first two entries of messages and takes the rest. With
                    // 5 messages, contextCount is 3 and entries 2, 3 and 4 go out; with 2 or
                    // fewer, the context is empty. The message being sent is already in messages
                    // by now, so it is part of the context.
                    val contextCount = max(0, messages.size - 2)
                    val contexts = messages
                        .drop(2)
                        .take(contextCount)
                    // 发送用户语音消息，并获取结果回调
                    AgentChatApi.agentChat(message.content, contexts.toList(), roleId, message.session_id, timestamp ,object : AgentListener{
                        override fun onMessageSent(message: AgentMessage) {
                            runOnUiThread {
                                if (message.msg_status is AgentMessageState) {
                                    lastUpdatedMessage = message
                                }
                                if (message.msg_status is UserMessageState) {
                                    lastUpdatedMessage?.let {
                                        lastUpdatedHistoryMessage = it
                                    }
                                }
                                // 执行实际的更新操作
                                applyMessageUpdate(lastUpdatedHistoryMessage, message)
                                voiceRecordButton.setSessionId(message.session_id)
                            }
                        }

                        // Appends the placeholder so later onMessageSent updates have a row to
                        // replace.
                        override fun onMessageReceived(message: AgentMessage) {
                            // 先展示占位的智能体消息
                            appendMessage(lastUpdatedHistoryMessage)
                        }
                    })
                }
            }
        })
        voiceRecordButton.setPermissionGate(object : VoiceRecordButton.PermissionGate {
            // This gate checks login, not the OS permission. requestPermission sends the chat
            // pingback and starts the login flow.
            override fun isGranted(): Boolean = CartoonPassportUtils.isLoggedIn()
            override fun requestPermission() {
                // 日志上报：未登录时点击录音
                roleDetail?.let { role ->
                    IpPingbackHelper.sendPageWithReset(
                        IpPingbackHelper.interactionId(role.role_id),
                        "chat",
                        "chat"
                    )
                }
                launchLogin("chat", "chat")
            }
        })
        voiceRecordButton.setStateGate(object : VoiceRecordButton.StateGate {
            // Checks RECORD_AUDIO through recordGate. onDenied passes any state other than 1 to
            // setProgress, which requests the permission on 2 or shows the settings dialog on 0.
            override fun isAllowed(): Boolean = recordGate.getProgress() == 1
            override fun onDenied() {
                val progress = recordGate.getProgress()
                if (1 != progress) {
                    recordGate.setProgress(progress)
                }
            }
        })
    }

    /** 点开角色头部时展示简介。 */
    private fun openRoleDetail(model: AgentRoleDetailModel) {
        AgentRoleIntentUtils.navigateToDetail(this, model)
    }

    /** 打开 H5 页面，不隐藏导航栏。 **/
    private fun openWebPage(url: String) {
        // hideNaviBar set to "false" keeps the navigation bar, and the title argument is left
        // empty.
        val params = mutableMapOf<String, String>().apply {
            put("hideNaviBar", "false")
        }
        AdPingbackSender.openWebPage(
            this, url, "", params
        )
    }

    /**
     * 根据 Intent 加载角色数据，并在解析成功后立即刷新界面。
     */
    private fun loadRole(forceLoad: Boolean = false) {
        // Set before parsing so observeData can tell whether the next bind comes from onNewIntent.
        forceReload = forceLoad
        // The first lambda receives a parsed role. The second receives only a role id and loads
        // its functions without binding anything.
        AgentRoleIntentUtils.parseRoleFromIntent(intent, { roleModel ->
            if (forceLoad) {
                // On a reload where the role id equals the current one, roleLoaded becomes false
                // and nothing is rebound, so observeData keeps the conversation. Any other role is
                // stored, bound and has its functions requested.
                if (roleModel.role_id == this.roleDetail?.role_id) {
                    roleLoaded = false
                    Logger2.f("AgentRoleInteractNPhoneActivity", "角色发生更改： lastRoleId: ${this.roleDetail?.role_id}, newRoleId: ${roleModel.role_id}")
                    return@parseRoleFromIntent
                }
            }
            roleLoaded = true
            this.roleDetail = roleModel
            bindRoleDetail(roleModel)
            loadFunctionsFor(roleModel.role_id)
        }, { roleId ->
            viewModel.loadFunctions(roleId)
        })


    }

    /** 列表始终停留在最新一条，提升连续对话体验。 */
    private fun scrollToLatest() {
        // Posting lets the RecyclerView apply the pending insert before scrolling. With 6 rows,
        // for example, it scrolls to position 5.
        val total = conversationAdapter.itemCount
        if (total > 0) {
            mBinding.roleList.post {mBinding.roleList.smoothScrollToPosition(total - 1) }
        }
    }

    /**
     * 触发语音播放流程，内部会自动处理上一条语音的停止与动画更新。
     */
    private fun playVoice(message: AgentMessage, index: Int, autoPlay: Boolean = false) {

        // 再次点击正在播放的语音时暂停
        if (isPlaying && playingIndex == index) {
            // Tapping the row that is already playing works as a toggle: it sends the pause
            // pingback, stops playback and returns without playing again.
            roleDetail?.let { role ->
                IpPingbackHelper.sendPageWithReset(
                    IpPingbackHelper.interactionId(role.role_id),
                    "pause",
                    "pause"
                )
            }
            stopPlayback()
            return
        }
        // Another voice that is playing is stopped first, which also sends its row a PAUSE
        // payload.
        if (isPlaying) {
            stopPlayback()
        }

        // State is set before the player starts, so a second tap on the same row while loading
        // already counts as a pause.
        isPlaying = true
        playingIndex = index
        // 自动播放不上报点击
        if (!autoPlay) {
            roleDetail?.let { role ->
                IpPingbackHelper.sendPageWithReset(
                    IpPingbackHelper.interactionId(role.role_id),
                    "play",
                    "play"
                )
            }
        }
        // 播放状态回调
        val callback = object : TtsCallback2 {
            // Each callback switches to the UI thread and notifies row index plus header offset
            // with "PLAY" or "PAUSE"; for example, index 2 with the header on updates position 3.
            override fun onDurationReady(durationSeconds: Int) {
                Logger2.f("AgentRoleInteractNPhoneActivity", "语音播放开始，时长: $durationSeconds 秒")
                runOnUiThread {
                    val headerOffset = if (conversationAdapter.getHasHeader()) 1 else 0
                    conversationAdapter.notifyItemChanged(index + headerOffset, "PLAY")
                }
            }

            // Finish, error and cancel all clear the playing state so the next tap starts fresh.
            // The index they notify is the one captured when this call started.
            override fun onFinished() {
                Logger2.f("AgentRoleInteractNPhoneActivity", "语音播放完成")
                runOnUiThread {
                    isPlaying = false
                    playingIndex = -1
                    val headerOffset = if (conversationAdapter.getHasHeader()) 1 else 0
                    conversationAdapter.notifyItemChanged(index + headerOffset, "PAUSE")
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                Logger2.j("AgentRoleInteractNPhoneActivity", "语音播放错误: $errorCode, $errorMsg")
                runOnUiThread {
                    isPlaying = false
                    playingIndex = -1
                    val headerOffset = if (conversationAdapter.getHasHeader()) 1 else 0
                    conversationAdapter.notifyItemChanged(index + headerOffset, "PAUSE")
                    ToastUtils.showShortText("语音播放失败")
                }
            }

            override fun onCanceled() {
                Logger2.f("AgentRoleInteractNPhoneActivity", "语音播放取消")
                runOnUiThread {
                    isPlaying = false
                    playingIndex = -1
                    val headerOffset = if (conversationAdapter.getHasHeader()) 1 else 0
                    conversationAdapter.notifyItemChanged(index + headerOffset, "PAUSE")
                }
            }
        }
        // 根据消息类型选择不同的播放方式
        when (message.msg_type) {
            MsgType.AGENT -> {
                // 智能体消息：播放网络音频
                if (message.voice_url.startsWith("http")) {
                    Logger2.f("AgentRoleInteractNPhoneActivity", "播放网络语音: ${message.voice_url}")
                    TtsPlayer.getInstance().playNetworkAudio(message.voice_url, callback)
                } else {
                    Logger2.j("AgentRoleInteractNPhoneActivity", "智能体语音URL格式不正确: ${message.voice_url}")
                    callback.onError(-1, "URL格式不正确")
                }
            }
            MsgType.USER -> {
                // 用户消息：播放本地录音文件
                if (message.voice_url.startsWith("file://")) {
                    val filePath = message.voice_url.substring("file://".length)
                    val audioFile = File(filePath)
                    if (audioFile.exists()) {
                        Logger2.f("AgentRoleInteractNPhoneActivity", "播放本地语音文件: $filePath")
                        LocalAudioPlayer.getInstance().playFile(audioFile, callback)
                    } else {
                        Logger2.j("AgentRoleInteractNPhoneActivity", "本地语音文件不存在: $filePath")
                        callback.onError(-1, "文件不存在")
                    }
                } else {
                    Logger2.j("AgentRoleInteractNPhoneActivity", "用户语音URL格式不正确: ${message.voice_url}")
                    callback.onError(-1, "URL格式不正确")
                }
            }
        }
    }

    /**
     * 统一释放播放资源，供 Activity 生命周期或切换消息时复用。
     */
    private fun stopPlayback() {
        // Does nothing when nothing is playing. Both players are stopped because the code does not
        // track which of them is active.
        if (isPlaying) {
            // 停止本地音频播放
            LocalAudioPlayer.getInstance().stop()
            // 停止网络音频播放
            TtsPlayer.getInstance().cancel()
            if (playingIndex != -1) {
                val headerOffset = if (conversationAdapter.getHasHeader()) 1 else 0
                conversationAdapter.notifyItemChanged(playingIndex + headerOffset, "PAUSE")
            }
            isPlaying = false
            playingIndex = -1
        }
    }

    /**
     * 用新消息替换旧消息，智能体语音消息到达后自动播放。
     */
    private fun applyMessageUpdate(oldMessage: AgentMessage, newMessage: AgentMessage) {
        // The toast appears only for one specific errCode, and the error message still replaces
        // the old one.
        if (newMessage.msg_status is ErrorStatus) {
            if ((newMessage.msg_status as ErrorStatus).errCode == "A00001") {
                ToastUtils.showShortText("账号异常")
            }
        }
        val messageIndex = messages.indexOf(oldMessage)
        if (messageIndex != -1) {
            messages[messageIndex] = newMessage
        }
        conversationAdapter.replaceMessage(oldMessage, newMessage)
        scrollToLatest()
        // Automatic playback covers only AGENT messages with a non-empty voice_url and a positive
        // duration. The index is looked up after the replacement, so it points at the new message.
        if (newMessage.msg_type == MsgType.AGENT && newMessage.voice_url.length > 0 && newMessage.duration > 0) {
            val newIndex = messages.indexOf(newMessage)
            if (newIndex != -1) {
                // After a 100 ms delay, isActive and the recording state are checked again, so a
                // reply that arrives during onPause or while recording is not played.
                mBinding.roleList.postDelayed({
                    // 页面活跃且未在录音时才自动播放
                    if (isActive && !mBinding.recordButton.isRecordingNow()) {
                        playVoice(newMessage, newIndex, true)
                    } else {
                        Logger2.f("AgentRoleInteractNPhoneActivity", "Activity不处于活跃状态，不自动播放语音")
                    }
                }, 100)
            }
        }
    }

    /**
     * Colors go through Color.parseColor, so getBackgroundColorWith70Alpha must return a "#RRGGBB"
     * or "#AARRGGBB" string. The same string also feeds the three blur overlays. The header is
     * bound from here, and an empty detail_background_img keeps the previous middle image.
     */
    private fun applyRoleTheme(model: AgentRoleDetailModel) {
        mBinding.root.setBackgroundColor(Color.parseColor(model.getBackgroundColorWith70Alpha()))
        mBinding.bottomCornerBlur.setOverlayColor(model.getBackgroundColorWith70Alpha())
        mBinding.topCornerBlur.setOverlayColor(model.getBackgroundColorWith70Alpha())
        mBinding.arcBlurView.setOverlayColor(model.getBackgroundColorWith70Alpha())

        bindRoleHeader(model)
        if(model.detail_background_img.length > 0){
            // 设置中间图
            mBinding.avatarImage.setImageUrl(model.detail_background_img)
        }
    }

    private fun updateRecordingColors(model: AgentRoleDetailModel) {

        // Empty color strings fall back to fully transparent "#00000000". If setGradientColors
        // throws on the given strings, both colors fall back to transparent.
        val color1 = model.getBackgroundColorWith100Alpha().takeIf { it.length > 0 } ?: "#00000000"
        val color2 = model.getBackgroundColorWith50Alpha().takeIf { it.length > 0 } ?: "#00000000"
        try{
            voiceRecordingView.setGradientColors(color1, color2)
        }
        catch(e : Exception){
            // 如果颜色还是无效，使用默认颜色
            voiceRecordingView.setGradientColors("#00000000", "#00000000")
        }
    }

    /**
     * Built lazily on first use. getProgress reports checkPermissionState for RECORD_AUDIO, and
     * setProgress acts on a state value; the request code 101 matches onRequestPermissionsResult.
     */
    private val recordGate: ProgressListener by lazy {
        object : ProgressListener {
            override fun getProgress(): Int {
                return PermissionHelper2.checkPermissionState(this@AgentRoleInteractNPhoneActivity, Manifest.permission.RECORD_AUDIO)
            }

            override fun setProgress(requestCode: Int) {
                when (requestCode) {
                    2 -> {
                        PermissionHelper2.requestPermission(this@AgentRoleInteractNPhoneActivity, Manifest.permission.RECORD_AUDIO, 101)
                    }
                    // State 0 shows a dialog: the exit button shows a toast, and the positive
                    // button opens the app's settings page.
                    0 -> {
                        LoginChecker.showAuthorityDialogWithCallback(
                            this@AgentRoleInteractNPhoneActivity,
                            getString(R.string.check_permiss),
                            null,
                            Manifest.permission.RECORD_AUDIO,
                            object : LoginChecker.PopupCallback {
                                override fun exitBtnClick() {
                                    ToastUtils.showShortText("需要录音权限才能与角色对话")
                                }

                                override fun positiveBtnClick() {
                                    PermissionHelper2.gotoAppDetailSetting(this@AgentRoleInteractNPhoneActivity)
                                }
                            }
                        )
                    }
                    else -> {

                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = AgentVoiceBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        // 标记Activity为活跃状态
        isActive = true
        // 初始化视图
        agentRoleGoldPlatView = mBinding.goldPlatView
        voiceRecordingView = mBinding.recordingView
        voiceRecordButton = mBinding.recordButton
        // 初始化ViewModel
        viewModel = ViewModelProvider(this)[AgentRoleViewModel::class.java]
        // 构建ui
        setupFunctionList()
        // The views and adapters are set up before observeData and loadRole, because binding a
        // role and rendering functions use goldList's adapter, conversationAdapter and
        // voiceRecordingView.
        setupConversation()
        setupVoiceRecord()
        mBinding.btnBack.setOnClickListener {
            playFadeOutAndBack(it)
        }
        // 注册监听
        observeData()
        // 加载角色
        loadRole()
        // 判断是否登录
        if (!CartoonPassportUtils.isLoggedIn()) {
            // The login page opens on each creation while no user is logged in.
            launchLogin("login", "login")
        }
        // Page ids are set only if roleDetail was already filled when loadRole returned, that is,
        // only when the parse callback ran synchronously.
        roleDetail?.let {
            setRpage(IpPingbackHelper.interactionId(it.role_id))
            putGameId("dhw_AI")
        }
    }

    /**
     * 订阅 ViewModel 输出的数据，保证角色切换与列表刷新的联动。
     */
    private fun observeData() {
        // The set is stored even when its list is empty; renderFunctions then leaves the list as
        // it was.
        viewModel.functionAll.observe(this) { data ->
            functionAll = data
            renderFunctions(data)
        }
        // Null data clears roleDetail without touching the views.
        viewModel.roleDetail.observe(this) { data ->
            roleDetail = data
            if (data != null) {
                bindRoleDetail(data)
                Logger2.f("AgentRoleInteractNPhoneActivity",
                    "agentRoleDetailLiveData: : ${data.role_id}" + "   timeStamp: ${System.currentTimeMillis()}"
                )
                // 重新加载了新角色时清空旧会话
                if(forceReload && roleLoaded){
                    // The conversation is cleared only when an onNewIntent reload bound a
                    // different role. An empty list is submitted and the voice chat is reset
                    // before history is fetched again.
                    messages.clear()
                    conversationAdapter.submitMessages(messages)
                    AgentChatApi.resetVoiceChat()
                }
                // 已登录，重新加载历史消息
                if (CartoonPassportUtils.isLoggedIn()) {
                    // Loads the history for the bound role, but only for a logged-in user.
                    fetchHistory()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 标记Activity为不活跃状态
        isActive = false
        // isActive is cleared first so any pending autoplay Runnable skips playing. Then the chat
        // state is reset, the upload queue is cleared, playback is stopped and the recorder is
        // released.
        AgentChatApi.resetVoiceChat()
        // 清理音频上传队列
        ChatAudioUploader.clearSession()
        // 停止语音播放
        stopPlayback()
        // 释放录音资源
        voiceRecordButton.release()
    }

    /**
     * 页面复用时重新解析 Intent 中的角色数据。
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new Intent is stored first because loadRole parses whatever getIntent returns.
        setIntent(intent) // 更新Intent
        loadRole(true) // 重新加载数据，传递forceLoad=true
        Logger2.f("AgentRoleInteractNPhoneActivity", "onNewIntent: 重新加载角色数据")
    }

    /**
     * Leaving the page stops playback and marks it inactive, which also blocks delayed autoplay.
     */
    override fun onPause() {
        super.onPause()
        // 停止语音播放
        stopPlayback()
        // 标记Activity为不活跃状态
        isActive = false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only request code 101, which recordGate uses, is handled. It re-reads the state
            // instead of grantResults and shows a toast if the state is still not 1.
            101 -> {
                // 录音权限
                if (recordGate.getProgress() != 1) {
                    ToastUtils.showShortText("需要录音权限才能与角色对话")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 标记Activity为活跃状态
        isActive = true
        // Picture-in-picture playback is closed each time the page resumes.
        PlayerLauncher.closePip()
    }


    override fun playFadeOutAndBack(view: View) {
        // 从详情页进入时直接关闭页面
        val isFromDetailPage = getIntent().getBooleanExtra("fromDetailPage", false)
        if (isFromDetailPage) {
            finish()
            return
        }
        super.playFadeOutAndBack(view)
    }

    override fun isTimingEnabled(): Boolean = true

}
