/*
 * Collects up to 10 lines and 100 non-newline characters of text, then passes it to
 * Text2ImageInputViewModel for text-to-image generation and opens Text2ImageDetailActivity when at
 * least one result succeeds. onCreate inflates the binding first, then initView wires the edit
 * box, buttons and keyboard listener, then setupViewModel observes isLoading and starts the font
 * download. While the keyboard is up on non-large screens, the input container is lifted above it.
 * When it hides, a margin derived from the screen size is restored. An EventBus event whose limit
 * is 4274 returns its value to the caller and closes the screen.
 */
package com.velreren.video.child.elrenia.text2image

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider

import kotlinx.coroutines.delay

import app.binding.Text2ImageInputBinding
import app.pingback3.PingbackHelper
import app.resources6.DrawableResourceIds
import app.ugc.publish2.KeyboardUtils
import app.ugc.publish2.dpToPx
import app.ugc.publish2.lengthWithoutNewlines
import app.ugc.publish2.lockOrientationByDevice
import app.ui.ClickThrottle
import app.util6.DeviceUtils2
import app.util6.ParamBuilder
import app.util6.ScreenUtils
import app.util6.ToastUtils

import common.Text2ImageInputViewModel

import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.baseview.BaseNewActivity

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Text2ImageInputActivity() : BaseNewActivity() {

    private lateinit var mViewModel: Text2ImageInputViewModel

    /**
     * Assigned in onCreate before initView runs, because every listener and helper reads it and a
     * lateinit read before assignment throws.
     */
    private lateinit var mBinding: Text2ImageInputBinding

    private fun setupViewModel() {
        // ViewModelProvider(this) scopes the view model to this activity, so it outlives
        // configuration changes and later calls reuse the same instance.
        this.mViewModel = ViewModelProvider(this).get(Text2ImageInputViewModel::class.java)

        // 监听 loading 状态
        this.mViewModel.isLoading.observe(this) { loading ->
            if (loading) {
                setStatusBarEnabled(true)
            } else {
                setStatusBarEnabled(false)
            }
        }

        // 加载文生图字体
        this.mViewModel.downloadText2ImageFont()
    }

    /**
     * 生成图片
     */
    private fun generateImage() {
        // generateButton and generateText both route here, so this single throttle covers both of
        // them.
        if (ClickThrottle.isRapidClickWithin(1000)) return

        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "edit", "generate")
        )

        val text = this.mBinding.inputEdit.getText().toString().trim()
        // Text that is blank after trimming stops here, though the "generate" pingback above has
        // already been sent.
        if (!text.isBlank()) {
            setSystemUiVisible(true, false)
            ToastUtils.showLongText("\u6b63\u5728\u751f\u6210\u56fe\u7247...")

            // getLineCount is the EditText's layout line count, so lines created by wrapping are
            // counted as well as explicit newlines.
            this.mViewModel.text2Image(
                ctx = this,
                inputText = text,
                count = this.mBinding.inputEdit.getLineCount(),
            ) { pair ->
                val batchPrefix = pair.first
                val results = pair.second
                if (results.isNotEmpty() && results.any { it.isSuccess }) {
                    // The detail screen finds this batch through the text2image_batch_prefix
                    // extra.
                    val intent = Intent(this, Text2ImageDetailActivity::class.java).apply {
                        putExtra("text2image_batch_prefix", batchPrefix)
                        putExtra("gen_image_from", "club_text2pic_preview")
                    }
                    startActivity(intent)
                }
                // Calling delay means this callback is a suspending lambda. The status bar is
                // reset one second after any result, whether or not the detail screen opened.
                delay(1000L)
                setStatusBarEnabled(false)
            }
        }
    }

    /**
     * 键盘弹起/收起处理
     */
    private fun handleKeyboardVisibility(visible: Boolean, bottomHeight: Int) {
        if (!visible) {
            // Clearing focus fires the focus listener from initView, which restores the hint if
            // the box is empty.
            this.mBinding.inputEdit.clearFocus()
            if (!DeviceUtils2.isLargeScreen()) {
                this.mBinding.topBackButton.setVisibility(View.GONE)
                adjustBottomMargin()
            }
        } else {
            this.mBinding.inputEdit.setHint("")
            if (!DeviceUtils2.isLargeScreen()) {
                // The back button is moved up by the keyboard height. The container's bottom
                // margin becomes that height plus 50dp, which keeps the box above the keyboard.
                this.mBinding.topBackButton.setTranslationY(-bottomHeight.toFloat())
                this.mBinding.topBackButton.setVisibility(View.VISIBLE)
                this.mBinding.inputContainer?.let { container ->
                    setBottomMargin(container, bottomHeight + 50.dpToPx())
                }
            }
        }
    }

    /**
     * 键盘不弹起时，调整输入框底部边距
     */
    private fun adjustBottomMargin() {
        val screenWidth = ScreenUtils.getInstance().getScreenWidth()
        val padding = this.resources.getDimensionPixelSize(DrawableResourceIds.drawableIdA) * 2
        // 3:4 比例区域的高度
        val editHeight = (screenWidth - padding) * 1.0 * 4 / 3
        val screenHeight = ScreenUtils.getInstance().getScreenHeight()
        val navBarHeight = this.resources.getDimensionPixelSize(DrawableResourceIds.drawableIdLowerM).toDouble()
        // Continuing the example: height 2340 and a nav-bar dimension of 100 give 2340 - 1397.33 -
        // 100 = 842.67, which is stored as 842.
        val bottomMargin = screenHeight - editHeight - navBarHeight

        this.mBinding.inputContainer?.let { container ->
            setBottomMargin(container, bottomMargin.toInt())
        }
    }

    /**
     * 设置布局底部外边距
     */
    private fun setBottomMargin(container: RelativeLayout, bottomMargin: Int) {
        val params = container.layoutParams
        (params as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin
        container.layoutParams = params
    }

    private fun initView() {
        // Large screens keep the margin from the layout and skip this sizing, both here and in
        // handleKeyboardVisibility.
        if (!DeviceUtils2.isLargeScreen()) {
            adjustBottomMargin()
        }

        // 输入框焦点变化监听
        this.mBinding.inputEdit.setOnFocusChangeListener(View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val text = this.mBinding.inputEdit.getText()
                if (text == null || text.length <= 0) {
                    this.mBinding.inputEdit.setHint("\u8bf4\u8bf4\u4f60\u7684\u60f3\u6cd5\u6216\u63d0\u4e2a\u95ee\u9898...")
                }
            }
        })

        // 输入框点击发送 pingback
        this.mBinding.inputEdit.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "edit", "edit")
            )
        }

        // 大屏延迟聚焦输入框
        val focusDelay = if (DeviceUtils2.isLargeScreen()) 500L else 0L
        // A delay of 0 still posts the request, so focus is requested after the current layout
        // pass rather than during initView.
        this.mBinding.inputEdit.postDelayed({ this.mBinding.inputEdit.requestFocus() }, focusDelay)

        // 文本变化监听
        this.mBinding.inputEdit.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: android.text.Editable?) {
                s ?: return

                // 根据输入长度更新生成按钮透明度
                if (s.toString().trim().length == 0) {
                    this@Text2ImageInputActivity.mBinding.generateButton.alpha = 0.5f
                    this@Text2ImageInputActivity.mBinding.generateText.alpha = 0.5f
                } else {
                    this@Text2ImageInputActivity.mBinding.generateButton.alpha = 1.0f
                    this@Text2ImageInputActivity.mBinding.generateText.alpha = 1.0f
                }

                // 最多输入 10 行
                if (this@Text2ImageInputActivity.mBinding.inputEdit.getLineCount() > 10) {
                    ToastUtils.showShortText("\u6700\u591a\u8f93\u516510\u884c")
                    val cursorPos = this@Text2ImageInputActivity.mBinding.inputEdit.getSelectionStart()
                    if (cursorPos > 0) {
                        s.delete(cursorPos - 1, cursorPos)
                        this@Text2ImageInputActivity.mBinding.inputEdit.setSelection(
                            java.lang.Math.min(cursorPos - 1, s.length)
                        )
                    }
                }
                // 最多输入 100 个字符（不含换行符）
                else {
                    // The character limit is checked only when the line limit was not hit on this
                    // pass.
                    val len = s.toString().lengthWithoutNewlines()
                    if (len > 100) {
                        ToastUtils.showShortText("\u6700\u591a\u8f93\u5165100\u4e2a\u5b57")
                        // The loop finds the index of the 101st non-newline character. Example:
                        // with one newline at index 50, the 101st counted character sits at index
                        // 101, so cutIndex is 101.
                        var cutIndex = 0
                        var charCount = 0
                        var index = 0
                        while (index < s.length) {
                            val ch = s.get(index)
                            if (ch != '\n') {
                                charCount++
                                if (charCount > 100) {
                                    cutIndex = index
                                    break
                                }
                            }
                            index++
                        }
                        if (cutIndex > 0) {
                            // Everything from cutIndex to the end is removed, newlines included.
                            // This re-enters the watcher, which then sees at most 100 characters.
                            s.replace(cutIndex, s.length, "")
                        }
                    }
                }
            }
        })

        // 键盘可见性回调
        KeyboardUtils.addKeyboardVisibilityListener(this) { visible, bottomHeight ->
            handleKeyboardVisibility(visible, bottomHeight)
        }

        // 顶部返回按钮点击收起键盘
        this.mBinding.topBackButton.setOnClickListener {
            // Hiding the keyboard leads to the listener above being called with visible false,
            // which restores the resting layout.
            KeyboardUtils.hideKeyboard(this)
        }

        // 关闭按钮点击收起键盘
        this.mBinding.closeButton.setOnClickListener {
            KeyboardUtils.hideKeyboard(this)
        }

        // 返回按钮点击
        this.mBinding.backButton.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "edit", "back")
            )
            finish()
        }

        // 生成按钮点击
        this.mBinding.generateButton.setOnClickListener {
            generateImage()
        }

        // 生成文字按钮点击
        this.mBinding.generateText.setOnClickListener {
            generateImage()
        }
    }

    override fun isTimingEnabled(): Boolean {
        return true
    }

    override fun isEyesProtectCutout(): Boolean {
        return true
    }

    override fun shouldRegisterBus(): Boolean {
        return true
    }

    /**
     * 收到作品事件后回传结果并关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessage(eventMessage: ParamBuilder<UgcClubEntity>) {
        // Events with any other limit value are ignored.
        if (eventMessage.limit == 4274) {
            val resultIntent = Intent().apply {
                putExtra("myWork", eventMessage.value)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRpage("club_text2pic_edit")
        putGameId("dhw_club")
        lockOrientationByDevice()

        // inflate 布局
        this.mBinding = Text2ImageInputBinding.inflate(LayoutInflater.from(this))
        setContentView(this.mBinding.root)

        initView()
        setupViewModel()
        // The reference is weak, so this static field does not keep the activity alive after it is
        // destroyed.
        instanceRef = WeakReference(this)
    }

    companion object {
        // 当前页面的弱引用
        private var instanceRef: WeakReference<Activity>? = null
    }
}
