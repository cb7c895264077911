/*
 * A voice search strip with one status TextView and an icon that switches between a still image
 * and a Lottie animation. While isListening is true, a self-posting runnable rewrites the text
 * with one to three trailing dots every 600 ms. Setting any text without the listening prefix,
 * through the watcher added by showInput, clears the flag, and hideInput clears it too; the
 * runnable then stops itself on its next tick.
 */
package com.velreren.video.child.voice.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.velreren.video.child.R
import com.velreren.video.child.imageloader.FrescoImageView

class VoiceInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init { LayoutInflater.from(context).inflate(R.layout.layout_voice_search_input, this, true) }

    private var isListening = false
    private var textWatcher: TextWatcher? = null
    val ellipsisArray = arrayOf(".", "..", "...")
    /**
     * Each tick writes the prefix plus ellipsisArray[dotIndex % 3], so ticks 0, 1, 2, 3 show ".",
     * "..", "...", "." again. The text it writes contains the prefix, so the watcher never stops
     * the loop on its own output.
     */
    val runnable: Runnable = object : Runnable {
        private var dotIndex = 0
        override fun run() {
            if (isListening) {
                findViewById<TextView>(R.id.voice_search_text)
            .setText("正在聆听" + ellipsisArray[dotIndex % 3])
                dotIndex++
                postDelayed(this, 600L)
            } else {
                // dotIndex resets only on the tick that sees the cleared flag, so the next
                // listening session starts again from one dot.
                removeCallbacks(this)
                dotIndex = 0
            }
        }
    }

    /** 展示正在收听状态 */
    fun showListening() {
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.voice_search_text)
            .text = "正在聆听"
        // The guard keeps a second loop from starting while one runs; removeCallbacks before post
        // leaves at most one pending tick.
        if (!isListening) {
            isListening = true
            removeCallbacks(runnable)
            post(runnable)
        }
    }

    /**展示识别结果 */
    fun setRecognizedText(result: String?) {
        findViewById<TextView>(R.id.voice_search_text)
            .text = result
    }


    /**展示识别中临时结果 */
    fun setSearchText(result: String) {
        findViewById<TextView>(R.id.voice_search_text)
            .text = result
    }

    /** 收到识别结果时开启图标动画 */
    fun showRecognizing(result: String?) {
        showListeningIcon()
    }

    /** 展示TTS播报 */
    fun setTtsText(tts: String) {
        findViewById<TextView>(R.id.voice_search_text)
            .text = tts
    }

    /** 关闭识别入口 */
    fun hideInput() {
        // Clearing the flag makes any tick still pending stop itself instead of writing dots
        // again.
        hideListeningIcon()
        isListening = false
        visibility = View.GONE
    }

    /** 识别入口 */
    fun showInput() {
        visibility = View.VISIBLE
        // The previous watcher is removed before a new one is added, so only one stays
        // attached; it only clears the flag.
        val textView = findViewById<TextView>(R.id.voice_search_text)
        textWatcher?.let { textView.removeTextChangedListener(it) }
        val watcher = object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A recognized result, partial text or TTS line replacing the listening text
                // clears the flag, so the loop stops before it can overwrite that text.
                s?.takeIf { !it.contains("正在聆听") }?.also {
                    isListening = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        }
        textWatcher = watcher
        textView.addTextChangedListener(watcher)
    }

    /** 开启正在聆听的图标展示 */
    private fun showListeningIcon() {
        findViewById<FrescoImageView>(R.id.search_icon_still)
            .visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.search_icon_anim)
            .visibility = View.VISIBLE
        // The icon animation starts only from showRecognizing; hideListeningIcon cancels it and
        // shows the still icon again.
        findViewById<LottieAnimationView>(R.id.search_icon_anim).playAnimation()
    }

    /** 关闭正在聆听的图标展示 */
    private fun hideListeningIcon() {
        // 停止动画
        findViewById<LottieAnimationView>(R.id.search_icon_anim)
            .cancelAnimation()
        findViewById<LottieAnimationView>(R.id.search_icon_anim)
            .visibility = View.GONE
        // 显示静态图标
        findViewById<FrescoImageView>(R.id.search_icon_still)
            .visibility = View.VISIBLE

    }


}
