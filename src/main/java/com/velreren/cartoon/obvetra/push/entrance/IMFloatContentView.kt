package com.velreren.cartoon.obvetra.push.entrance

import android.app.Instrumentation
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.circularreveal.CircularRevealLinearLayout
import com.iqiyi.pushsdk.log.PushLogger
import com.velreren.cartoon.ai.ToastHelper
import com.velreren.cartoon.imbase.IMUnreadCounts
import com.velreren.cartoon.obvetra.R
import app.globals.AppContext
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.pingback.PingbackSender
import com.velreren.video.child.utils.EventBusHelper
import com.velreren.video.child.utils.EventMessage

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.view.SizedRadioButton

class IMFloatContentView : CircularRevealLinearLayout, RadioGroup.OnCheckedChangeListener, LifecycleOwner {

    interface VisibilityListener {
        fun onVisibilityChanged(isVisible: Boolean)
    }

    private var activity: FragmentActivity?

    private val tagPrefix = "IM_CONTENT"
    private var currentFragment: com.velreren.cartoon.obvetra.push.fragment.IMBaseEntranceFragment? = null
    private val showState = MutableLiveData(false)
    private val lifecycleRegistry = LifecycleRegistry(this)
    private var babelStatics: BabelStatics
    private var fragmentManager: FragmentManager? = null

    private var hidden: Boolean = false
    private var visibilityListener: VisibilityListener? = null

    private var currentIndex = 0
    lateinit var mActionReceiver: PagesActionReceiver

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        babelStatics: BabelStatics
    ) : super(context, attrs) {
        activity = context as FragmentActivity
        inflate(context, R.layout.im_float_content_view, this)
        this.babelStatics = babelStatics
        fragmentManager = activity?.supportFragmentManager

        // 初始化
        val params = findViewById<FrameLayout>(R.id.im_container).layoutParams
        params?.let {
            it.width = ScreenSizeHelper.getContainerWidth()
            it.height = LayoutParams.MATCH_PARENT
            findViewById<FrameLayout>(R.id.im_container).layoutParams = it
        }
        
        // Consuming every touch on the group keeps taps from toggling the radio buttons directly.
        // Checks come only from the isChecked calls in this class.
        findViewById<RadioGroup>(R.id.im_radiogroup).setOnTouchListener { _: View, _: MotionEvent -> true }

        findViewById<RadioGroup>(R.id.im_radiogroup).setOnCheckedChangeListener(this)
        findViewById<ImageView>(R.id.btn_unfold).setOnClickListener {
            // 缩回
            hide()
        }
        findViewById<ImageView>(R.id.im_back_btn).setOnClickListener {
            // 返回
            GlobalScope.launch {
                try {
                    // sendKeyDownUpSync may not run on the main thread, so it is launched on a
                    // background coroutine. A failure is only logged.
                    Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK)
                } catch (e: Exception) {
                    PushLogger.log("IMCommonTile", "send back fail " + e.message)
                }
            }
        }
    }

    fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Because the owner is resumed on attach and destroyed on detach, LiveData observers bound
        // to this view stop when it leaves the window.
        lifecycleRegistry.b(Lifecycle.State.RESUMED)
        showState.observe(this) { isShow ->
            toggleBackButton(isShow)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.b(Lifecycle.State.DESTROYED)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSpec = MeasureSpec.makeMeasureSpec(ScreenSizeHelper.getViewHeight(), MeasureSpec.EXACTLY)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(ScreenSizeHelper.getViewWidth(), MeasureSpec.EXACTLY),
            heightSpec
        )
    }

    /**
     * The caller must have added no earlier instance, since the view is added to the content root
     * each time. switchTab is forced so a fragment is created even when currentIndex already
     * matches.
     */
    fun show(visibilityListener: VisibilityListener?) {
        hidden = false
        val container: ViewGroup = activity?.findViewById<View>(android.R.id.content) as ViewGroup

        container.addView(this, createLayoutParams(Gravity.RIGHT))
        switchTab(currentIndex, true)

        (findViewById<RadioGroup>(R.id.im_radiogroup).getChildAt(currentIndex) as RadioButton)
            .isChecked = true

        EventBusHelper.register(this)

        // The handler rereads the current value, treating null as 0, instead of using the emitted
        // one. Badge 1 is add friend, badge 0 is chat.
        IMUnreadCounts.getAddFriendUnread().observe(this) { t: Int? ->
            updateBadge(1, IMUnreadCounts.getAddFriendUnread().c() ?: 0)
        }
        IMUnreadCounts.getChatUnread().observe(this) { t: Int? ->
            updateBadge(0, IMUnreadCounts.getChatUnread().c() ?: 0)
        }

        mActionReceiver = PagesActionReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("EVENT_IM_SHOW_FRAGMENT")
        // The receiver is created and registered again on every show; hide() unregisters it.
        LocalBroadcastManager.getInstance(AppContext.get()).registerReceiver(mActionReceiver, intentFilter)
        this.visibilityListener = visibilityListener
        visibilityListener?.onVisibilityChanged(true)
        PingbackSender.sendShow(babelStatics, "dhw_chat_tab")
    }

    private fun switchTab(index: Int, forceSwitch: Boolean = false) {
        val manager = fragmentManager ?: return
        // Returns early when the fragment manager reports either of these states. A tab switch
        // attempted then is dropped, not queued.
        if (manager.h() || manager.i()) {
            return
        }
        if (currentIndex != index || forceSwitch) {
            currentIndex = index
            val transaction = manager.beginTransaction()
            transaction.c(true)
            val bundle = Bundle()
            bundle.putInt("CurrentTab", index)

            val tag = "$tagPrefix$index"
            var nf = manager.b(tag) as com.velreren.cartoon.obvetra.push.fragment.IMBaseEntranceFragment?
            var isNewFragment = false
            val previous = currentFragment
            if (previous != null) {
                // Asking for the tab that is already current commits nothing and leaves showState
                // unchanged.
                if (previous == nf) {
                    return
                }
                transaction.b(previous)
                nf?.let {
                    if (it.tag == tagPrefix + "1") {
                        IMUnreadCounts.onAddFriendTabShown()
                        ToastHelper.show("添加好友，输入好友口令找到他")
                        it.refreshPage()
                    }
                    transaction.c(it)
                }
            }
            // 没有当前页面时总是新建
            if (previous == null || nf == null) {
                isNewFragment = true
                nf = createFragment(index)
            }

            // createFragment returns null for index 2 or any unknown index; then nothing is
            // committed and currentFragment keeps its old value.
            if (nf != null) {
                currentFragment?.setHiddenFlag(false)
                currentFragment = nf
                nf.setHiddenFlag(true)
                if (isNewFragment) {
                    nf.arguments = bundle
                    // New fragments are added under the tag "IM_CONTENT" plus the index, for
                    // example "IM_CONTENT3" for the mine tab. The same tag names the back stack
                    // entry, which reset() later pops inclusively.
                    transaction.a(R.id.im_container, nf, tag).c(nf).a(tag)
                }
                try {
                    transaction.d()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
            // A child back stack deeper than one entry swaps the tab bar for the back button
            // through showState and toggleBackButton.
            val backStackCount = try {
                nf?.childFragmentManager?.f() ?: 0
            } catch (e: Exception) {
                0
            }

            // With one child page, for example, showState becomes false and the radio group stays
            // visible.
            showState.b(backStackCount > 1)
            PingbackSender.send(
                PingbackSender.buildClick(
                    babelStatics, "dhw_chat_tab",
                    when (currentIndex) {
                        0 -> "im"
                        1 -> "add"
                        else -> "me"
                    }
                )
            )
        }
    }

    private fun toggleBackButton(show: Boolean) {
        if (show) {
            if (findViewById<ImageView>(R.id.im_back_btn).visibility == View.GONE) {
                findViewById<ImageView>(R.id.im_back_btn).visibility = View.VISIBLE
                findViewById<RadioGroup>(R.id.im_radiogroup).visibility = View.GONE
            }
        } else {
            if (findViewById<ImageView>(R.id.im_back_btn).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.im_back_btn).visibility = View.GONE
                findViewById<RadioGroup>(R.id.im_radiogroup).visibility = View.VISIBLE
            }
        }
    }

    private fun createFragment(index: Int): com.velreren.cartoon.obvetra.push.fragment.IMBaseEntranceFragment? {
        return when (index) {
            0 -> com.velreren.cartoon.obvetra.push.fragment.IMChatFragment()
            1 -> com.velreren.cartoon.obvetra.push.fragment.IMAddFriendFragment()
            3 -> com.velreren.cartoon.obvetra.push.fragment.IMMineFragment()
            else -> null
        }?.also {
            it.setBackStackLiveData(showState)
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == R.id.radio_chat) {
            group?.getChildAt(0)?.let {
                val anim = AnimationUtils.loadAnimation(activity, R.anim.button_scale)
                it.startAnimation(anim)
                // The switch runs only after the scale animation finishes, and is skipped if the
                // view was hidden during that delay.
                it.postDelayed({
                    if (!isHidden()) {
                        switchTab(0)
                    }
                }, anim.duration)
            }
        } else if (checkedId == R.id.radio_add_friend) {
            group?.getChildAt(1)?.let {
                val anim = AnimationUtils.loadAnimation(activity, R.anim.button_scale)
                it.startAnimation(anim)
                it.postDelayed({
                    if (!isHidden()) {
                        switchTab(1)
                    }
                }, anim.duration)
            }
        } else if (checkedId == R.id.radio_placeholder) {
            // 占位按钮，不切换
        } else if (checkedId == R.id.radio_mine) {
            group?.getChildAt(3)?.let {
                val anim = AnimationUtils.loadAnimation(activity, R.anim.button_scale)
                it.startAnimation(anim)
                it.postDelayed({
                    if (!isHidden()) {
                        switchTab(3)
                    }
                }, anim.duration)
            }
        }
    }

    fun reset() {
        // Every fragment in the activity manager is removed, one transaction each, not only the
        // tabs added here.
        fragmentManager?.g()?.let {
            for (f in it) {
                fragmentManager?.beginTransaction()?.a(f)?.d()
            }
        }
        fragmentManager?.a(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        currentFragment = null
        currentIndex = 0
        visibilityListener = null
    }

    /**
     * 关闭全家桶
     */
    fun hide(sendEvent: Boolean = true) {
        // Only the add-friend observer is removed here. The chat observer lives until the
        // lifecycle reaches DESTROYED on detach.
        IMUnreadCounts.getAddFriendUnread().removeObservers(this)
        LocalBroadcastManager.getInstance(AppContext.get()).unregisterReceiver(mActionReceiver)
        hidden = true
        val container: ViewGroup = activity?.findViewById<View>(android.R.id.content) as ViewGroup
        container.removeView(this)

        if (sendEvent) {
            EventBusHelper.post(EventMessage<Any>().setEventId(4230))
            EventBusHelper.unregister(this)
        }

        visibilityListener?.onVisibilityChanged(false)
    }

    fun isHidden(): Boolean {
        return hidden
    }

    /**
     * Returns false only when no tab fragment exists. Otherwise the press is consumed, popping a
     * child page or closing the view.
     */
    fun onBackPressed(): Boolean {
        return currentFragment?.let {
            if (!canPopChildFragment(it)) {
                hide()
            }
            true
        } ?: kotlin.run {
            false
        }
    }

    /**
     * 点击返回时先弹出子Fragment
     */
    private fun canPopChildFragment(parentFragment: Fragment): Boolean {
        val childFragmentManager = parentFragment.childFragmentManager
        // Only pops when more than one entry is on the child back stack, so the root child page is
        // never popped. A pop is skipped once the child manager's state is saved, so back then
        // falls through to hide().
        if (childFragmentManager.f() > 1 && !childFragmentManager.i()) {
            return childFragmentManager.e()
        }
        return false
    }

    inner class PagesActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getIntExtra("RouterType", -1) == 0) {
                val index = intent.getIntExtra("TabIndex", -1)
                val className = intent.getStringExtra("ClassName")
                dispatchTabIntent(index, className, intent)
            }
        }
    }

    private fun createLayoutParams(gravity: Int): ViewGroup.LayoutParams {
        val params = FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        params.gravity = gravity
        return params
    }

    private fun dispatchTabIntent(index: Int, className: String?, intent: Intent) {
        if (index != -1 && className != null) {
            switchTab(index, forceSwitch = false)
            (findViewById<RadioGroup>(R.id.im_radiogroup).getChildAt(when (index) {
                2 -> 3
                else -> index
            }) as RadioButton).isChecked = true
            // Routing goes to currentFragment, which stays the old fragment when switchTab
            // returned early or built no fragment.
            currentFragment?.routeToFragment(className, intent)
        }
    }

    private fun updateBadge(index: Int, count: Int) {
        if (index in 0 until findViewById<RadioGroup>(R.id.im_radiogroup).childCount) {
            (findViewById<RadioGroup>(R.id.im_radiogroup).getChildAt(index) as SizedRadioButton)
                .setBadge(count > 0, if (count > 99) "99+" else "$count")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessage(msg: EventMessage<*>) {
        if (msg.getEventId() == 4232) {
            // 前面是tab index，后面是未读个数
            val data = msg.getData()
            if (data is String) {
                val parts = data.split("::")
                // The data must hold a tab index and a count separated by "::", for example
                // "0::5". Unparsable parts become -1, and an index of -1 falls outside the range
                // check.
                if (parts.size < 2) {
                    return
                }
                updateBadge(
                    parts[0].toIntOrNull() ?: -1,
                    parts[1].toIntOrNull() ?: -1
                )
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While shown, the view consumes all touches so they do not reach the views beneath it.
        return if (!isHidden()) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    companion object

}
