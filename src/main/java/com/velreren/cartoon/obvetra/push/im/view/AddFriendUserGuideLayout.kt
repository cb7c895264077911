/*
 * Shows a full-screen two-step guide overlay over an activity's content view. attachToActivity
 * adds the layout once to android.R.id.content, lays out step 1 and shows its toast. Each tap then
 * advances the step held in the view's tag, from step 1 to step 2 and from step 2 to removal.
 * applyStepLayout positions the background image and the hand image for a step as fractions of
 * screen height and width. onTouchEvent consumes touches on the overlay and turns a finger lift
 * into performClick, so taps reach the click listener instead of the views beneath.
 */
package com.velreren.cartoon.obvetra.push.im.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import utils.ToastHelper
import com.velreren.cartoon.obvetra.R
import com.velreren.cartoon.obvetra.push.entrance.EntranceNavigator
import app.globals.AppContext
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.utils.ScreenUtils
import kotlin.math.roundToInt

class AddFriendUserGuideLayout @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * View.inflate with a non-null root adds the layout into this view and returns that root, so
     * guideView is this layout itself; writing tag therefore sets the same field that getStepTag
     * reads.
     */
    private val guideView: View = inflate(context, R.layout.im_add_friend_guide_layout, this)

    /**
     * Computed once, on first use.
     */
    val screenHeight: Int by lazy { EntranceNavigator.ScreenSizeHelper.getHeight() }

    private var parentContainer: ViewGroup? = null

    private var layoutParams: FrameLayout.LayoutParams? = null

    /**
     * Recomputed on every read. For example, a screen width of 1080 minus a dimen resolving to 30
     * gives 1050.
     */
    private val guideWidth: Int
        get() {
            val width: Int = EntranceNavigator.ScreenSizeHelper.getWidth() - AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.dimen_10dp)
            return width
        }

    /**
     * Cast at construction, so it throws ClassCastException unless the context is a
     * FragmentActivity.
     */
    private val activity: FragmentActivity = context as FragmentActivity

    companion object {
        private const val step1Tag = "bg_add_friend_guide_step_1"
        private const val step2Tag = "bg_add_friend_guide_step_2"
    }

    init {
        setBackgroundColor(Color.parseColor("#CC000000"))
    }

    fun attachToActivity(activity: Activity) {
        // Returns without doing anything if the content frame is not found.
        val parentContainer = activity.window.decorView
            .findViewById<FrameLayout>(android.R.id.content) ?: return
        this.parentContainer = parentContainer

        // An index of -1 means this view is not yet a child, so a second call while attached does
        // nothing and the listener and toast are set once per attachment.
        if (-1 == parentContainer.indexOfChild(this)) {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)
            parentContainer.addView(this, layoutParams)

            guideView.isClickable = true
            guideView.tag = step1Tag
            applyStepLayout(guideView.tag as String)

            ToastHelper.show(AppContext.getContext().resources.getString(R.string.im_str_add_friend_guide_1))

            guideView.setOnClickListener {
                // A null tag reads as "empty", which falls to the else branch and removes the
                // overlay.
                when (getStepTag(guideView)) {
                    step1Tag -> {
                        findViewById<FrescoImageView>(R.id.bg_iv).setActualImageResource(R.drawable.bg_add_friend_guide_step_2)
                        tag = step2Tag
                        applyStepLayout(step2Tag)
                        ToastHelper.show(AppContext.getContext().resources.getString(R.string.im_str_add_friend_guide_2))
                    }
                    step2Tag -> {
                        // After step 2 the overlay is removed; a later attachToActivity resets the
                        // tag to step 1.
                        tag = "empty"
                        removeFromParent()
                    }
                    else -> {
                        removeFromParent()
                    }
                }
            }
        }
    }

    private fun getStepTag(view: View?): String {
        return if (view != null) {
            view.tag as String? ?: "empty"
        } else "empty"
    }

    /**
     * Tags other than the two step tags change nothing. With screenHeight 1800, step 1 puts the
     * background top at 320 and the hand at 635, and step 2 puts them at 815 and 1095. With
     * guideWidth 1050, the background height is 210 for step 1 and 189 for step 2.
     */
    private fun applyStepLayout(tag: String){
        if (tag == step1Tag){
            // bg
            val bgParams = findViewById<FrescoImageView>(R.id.bg_iv).layoutParams as LayoutParams
            bgParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            bgParams.topMargin = (screenHeight * 0.17777778f).roundToInt()
            val bgHeight = guideWidth * 0.2f
            bgParams.width = guideWidth
            // toInt truncates, so 209.7 would become 209, whereas the margins use roundToInt.
            bgParams.height = bgHeight.toInt()
            findViewById<FrescoImageView>(R.id.bg_iv).layoutParams = bgParams
            findViewById<FrescoImageView>(R.id.bg_iv).setActualImageResource(R.drawable.bg_add_friend_guide_step_1)

            //hand
            val handParams = findViewById<FrescoImageView>(R.id.iv_im_guide_hand).layoutParams as LayoutParams
            handParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            handParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            handParams.topMargin = (screenHeight * 0.35277778f).roundToInt()
            findViewById<FrescoImageView>(R.id.iv_im_guide_hand).layoutParams = handParams
            findViewById<FrescoImageView>(R.id.iv_im_guide_hand).loadImageResource(R.drawable.im_add_way_guide_hand)
        }else if (tag == step2Tag){
            // bg
            val bgParams = findViewById<FrescoImageView>(R.id.bg_iv).layoutParams as LayoutParams
            bgParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            bgParams.topMargin = (screenHeight * 0.45277777f).roundToInt()
            val bgHeight = guideWidth * 0.18f
            bgParams.width = guideWidth
            bgParams.height = bgHeight.toInt()
            findViewById<FrescoImageView>(R.id.bg_iv).layoutParams = bgParams
            findViewById<FrescoImageView>(R.id.bg_iv).setActualImageResource(R.drawable.bg_add_friend_guide_step_2)

            //hand
            val handParams = findViewById<FrescoImageView>(R.id.iv_im_guide_hand).layoutParams as LayoutParams
            handParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            handParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            handParams.topMargin = (screenHeight * 0.60833335f).roundToInt()
            findViewById<FrescoImageView>(R.id.iv_im_guide_hand).layoutParams = handParams
            findViewById<FrescoImageView>(R.id.iv_im_guide_hand).loadImageResource(R.drawable.im_add_way_guide_hand)
        }
    }

    private fun removeFromParent() {
        parentContainer?.removeView(this)
        // Clearing the reference makes a second call do nothing.
        parentContainer = null
    }

    /**
     * Always returns true, so the overlay consumes every touch it receives. Only ACTION_UP calls
     * performClick, which runs the click listener set in attachToActivity. A null event triggers
     * nothing but is still consumed.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_UP -> performClick()
        }
        return true
    }
}
