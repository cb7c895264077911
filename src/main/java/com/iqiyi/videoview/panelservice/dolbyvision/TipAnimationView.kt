/*
 * Shows a sequence of tips in one animated strip: it inflates the tip layout into itself, binds
 * the first TipItemData, then starts one sequential AnimatorSet. The set slides and fades the item
 * in, then adds one width animation per later item that rebinds the text as it starts, then slides
 * and fades the item out. buildItems is the entry point and does nothing while the animating flag
 * is set; the set's listener clears that flag on end or cancel. A TipListener hears button clicks
 * and a release notice when the configuration leaves landscape.
 */
package com.iqiyi.videoview.panelservice.dolbyvision

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import logging.DebugLog
import app.res2.DrawableIdsSetB
import com.velreren.video.child.R
import app.util9.ScreenUtils
import app.player11.ViewFinder

class TipAnimationView : LinearLayout, View.OnClickListener {
    
    /**
     * One tip; a null or empty button hides the button, and a null or empty img leaves the current
     * image as it is.
     */
    data class TipItemData(
            /**
             * 杜比标识图片链接
             */
            val img: String?,
            /**
             * 文本
             */
            val text: String?,
            /**
             * 按钮文本
             */
            val button: String?,
    )
    
    /**
     * onTipClick comes from the tip button; onTipRelease comes from release, after which the
     * listener is dropped.
     */
    interface TipListener {
        fun onTipClick()
        fun onTipRelease()
    }
    
    //----------------- private fields -----------------
    
    private lateinit var itemView: View

    private lateinit var tipArea: View
    
    private lateinit var tipContent: TextView
    
    private lateinit var tipButton: TextView
    
    private lateinit var tipImage: ImageView

    /**
     * The sequence started by buildItems; it is canceled before each rebuild and on a
     * configuration-driven release.
     */
    private var animatorSet: AnimatorSet? = null
    
    /**
     * 是否正在播放提示动画
     */
    private var animating = false
    
    /**
     * 是否正在进行释放操作
     */
    private var released = false
    
    /**
     * Tips切换动画时长（上滑、出现、消失等处理动画时间）
     */
    private val durationMs = 500L
    
    /**
     * Tips停留时长
     */
    private val delayMs = 1000L
    
    private var listener: TipListener? = null
    
    /**
     * 30dp, the vertical distance the item slides on enter and exit.
     */
    private val offsetY: Float

    
    //----------------- constructors -----------------
    
    constructor(context: Context) : this(context, null)
    
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        offsetY = ScreenUtils.dipToPx(30f)
        orientation = VERTICAL
    }
    
    
    //----------------- private methods -----------------

    private fun bindTip(data: TipItemData, changeSize: Boolean) {
        // text
        tipContent.text = data.text
        // Raw text width with no padding; a null text is measured as empty, giving width 0.
        tipContent.layoutParams.width = tipContent.paint.measureText(data.text.orEmpty()).toInt()
        
        // button
        if (!data.button.isNullOrEmpty()) {
            tipButton.text = data.button
            tipButton.visibility = VISIBLE
            tipButton.tag = data
            tipButton.setOnClickListener(this)
            // Text width plus 20dp; e.g. 60px of text at density 2 gives 60 + 40 = 100px.
            tipButton.layoutParams.width = tipButton.paint.measureText(data.button).toInt() +
                    ScreenUtils.dipToPx(20f).toInt()
        } else {
            tipButton.visibility = GONE
        }
        
        // image
        if (!data.img.isNullOrEmpty()) {
            tipImage.setImageURI(Uri.parse(data.img))
            tipImage.animate().alpha(1f).setDuration(150L)
        }
        
        // Only the first bind sets the area width directly; later widths come from the
        // ValueAnimator in buildItems.
        if (changeSize) {
            tipArea.layoutParams.width = measureTipWidth(data)
        }
        
        // Requests a layout so the changed width values are applied.
        tipContent.requestLayout()
    }
    
    /**
     * animatedValue is an Int because the animator is built with ValueAnimator.ofInt.
     */
    private fun updateTipAreaWidth(animator: ValueAnimator) {
        val value = animator.animatedValue as Int
        tipArea.layoutParams.width = value
        tipArea.requestLayout()
    }
    
    /**
     * Adds text width, button width plus 20dp, and 42.5dp padding; e.g. at density 2, text 200px
     * and button 80px give 200 + 120 + 85 = 405px.
     */
    private fun measureTipWidth(data: TipItemData): Int {
        val contentWidth = if (!data.text.isNullOrEmpty()) {
            tipContent.paint.measureText(data.text)
        } else {
            0f
        }
        
        val buttonWidth = if (!data.button.isNullOrEmpty()) {
            tipButton.paint.measureText(data.button) + ScreenUtils.dipToPx(20f)
        } else {
            0f
        }
        
        val paddingX = ScreenUtils.dipToPx(42.5f)
        
        return (contentWidth + buttonWidth + paddingX).toInt()
    }
    
    /**
     * Only a "uiChange" caller cancels the running set. The listener is notified and then cleared,
     * so onTipRelease fires once per setListener.
     */
    private fun release(from: String) {
        if (DebugLog.isDebug()) {
            DebugLog.log("TipAnimationView", "call release tip animation, from = $from")
        }
        
        released = false
        
        if (from == "uiChange") {
            animatorSet?.cancel()
        }
        
        animatorSet = null
        
        ViewFinder.unbind(this)
        
        listener?.onTipRelease()
        listener = null
    }
    
    private fun clearViews() {
        removeAllViews()
    }

    private fun inflateViews() {
        // The layout attaches into this view, so clearViews must run first to avoid stacking
        // copies.
        val root = LayoutInflater.from(context).inflate(DrawableIdsSetB.layoutTipAnimation, this, true)
        itemView = root.findViewById(R.id.tipItemView)
        tipArea = root.findViewById(R.id.tipArea)
        tipContent = root.findViewById(R.id.tipContent)
        tipButton = root.findViewById(R.id.tipButton)
        tipImage = root.findViewById(R.id.tipImage)

        // Starts hidden and shifted down; the enter animation brings it to alpha 1 and offset 0.
        itemView.alpha = 0f
        itemView.translationY = offsetY
    }
    
    private fun resetState() {
        animating = false
        released = false
    }
    
    
    //----------------- public methods -----------------

    fun buildItems(items: List<TipItemData>) {
        DebugLog.log("TipAnimationView", "buildItems")
        
        if (isAnimating()) return
        
        // cancel & clear last
        animatorSet?.cancel()
        clearViews()

        // bind view's layout
        inflateViews()

        // bind tips
        bindTip(items[0], true)

        val animatorSets = arrayListOf<Animator>()
        val animatorEnterSet = AnimatorSet().apply {
            // A single target value animates from the current translationY (offsetY) to 0.
            val itemViewEnterAnimator = ObjectAnimator.ofFloat(itemView, "translationY", 0f)
            val itemViewFadeInAnimator = ObjectAnimator.ofFloat(itemView, "alpha", 0f, 1f)

            playTogether(itemViewEnterAnimator, itemViewFadeInAnimator)
            duration = durationMs
        }

        animatorSets.add(animatorEnterSet)

        var lastWidth = 0
        items.forEachIndexed { index, data ->
            val currentWidth = measureTipWidth(data)

            // Index 0 only records its width, and each later item animates from the previous
            // width. For example, widths 300, 400 and 350 give the animators 300→400 and 400→350.
            if (index > 0) {
                val tipAreaSizeAnimator = ValueAnimator.ofInt(lastWidth, currentWidth).apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            // Swaps the text and button when this step starts, passing false so
                            // the width stays under the update listener's control.
                            this@TipAnimationView.bindTip(data, false)
                        }
                    })
                    addUpdateListener { updateTipAreaWidth(it) }
                    // Each tip stays visible for delayMs before the next change.
                    startDelay = delayMs
                    duration = durationMs
                }

                animatorSets.add(tipAreaSizeAnimator)
            }

            lastWidth = currentWidth
        }

        val animatorQuitSet = AnimatorSet().apply {
            val itemViewExitAnimator = ObjectAnimator.ofFloat(itemView, "translationY", offsetY)
            val itemViewFadeOutAnimator = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f)

            playTogether(itemViewFadeOutAnimator, itemViewExitAnimator)
            // The last tip also stays for delayMs before it leaves.
            startDelay = delayMs
            duration = durationMs
        }

        animatorSets.add(animatorQuitSet)

        // play seq
        animatorSet = animatorSets.let {
            AnimatorSet().apply {
                addListener(object : AnimatorListenerAdapter() {
                    // Both cancel and end clear the flags, so buildItems can run again.
                    override fun onAnimationCancel(animation: Animator) {
                        resetState()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        resetState()
                    }
                })
                // Total time is 500 + 1500 per later item + 1500 ms; for example, three items take
                // 500 + 3000 + 1500 = 5000 ms.
                playSequentially(it)
                start()
            }
        }

        // Set after start(); until the set ends or is canceled, further buildItems calls return
        // early.
        animating = true
        released = false
    }
    
    fun isAnimating(): Boolean {
        return animating
    }
    
    fun setListener(listener: TipListener?) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        // Only the tip button carries a TipItemData tag, set in bindTip.
        if (v?.tag is TipItemData) {
            listener?.onTipClick()
        }
    }


    //----------------- super methods -----------------

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than landscape, including a null config, triggers the release.
        if (newConfig?.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            release(from = "uiChange")
        }
    }

}
