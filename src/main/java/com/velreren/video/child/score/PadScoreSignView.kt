/*
 * Renders a sign-in progress strip from a card item: a day counter in a text switcher, one
 * progress cell per configured day, and a sign button whose look and pingbacks follow the item's
 * status. bindItem renders without animation. A tap on the button checks login and asks
 * ScoreTaskRequests to complete the sign task, and SignCallback passes the response back through
 * applySignResult, which marks the item signed and renders again with animation. setBabelStatics
 * must run before bindItem, since rendering reads the lateinit statics and the switcher needs its
 * view factory before any text is set.
 */
package com.velreren.video.child.score

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.velreren.video.child.R
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.nphone.view.NphoneSignProgressView
import app.ui.binding.TextSwitcherLayoutBinding
import org.json.JSONObject
import org.velreren.basecore.card.model.item._B
import app.pingback3.PingbackHelper
import cartoon.score.ScoreTaskRequests

class PadScoreSignView @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val binding = TextSwitcherLayoutBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Kept so updateSignedState can patch the same item and render it again after a sign response.
     */
    private lateinit var mItemData: _B
    private lateinit var mBabelStatics: BabelStatics

    private fun renderItem(item: _B, animate: Boolean) {
        mItemData = item
        binding.container.removeAllViews()

        val dailyListStr = item.getStrOtherInfo("dailyList")
        val valueListStr = item.getStrOtherInfo("valueList")
        // Entries are comma-separated integers; any entry toInt cannot parse throws out of
        // rendering.
        val dailyList = if (!dailyListStr.isNullOrEmpty()) {
            dailyListStr.split(",").map { it.toInt() }.toIntArray()
        } else {
            intArrayOf()
        }
        val valueList = if (!valueListStr.isNullOrEmpty()) {
            valueListStr.split(",").map { it.toInt() }.toIntArray()
        } else {
            intArrayOf()
        }

        val signDays = item.getIntOtherInfo("signDays")
        // Cells pair dailyList and valueList by index, so extra entries in the longer list are
        // dropped.
        val count = dailyList.size.coerceAtMost(valueList.size)
        // With no cells the container stays empty, and the counter, button, pingback and click
        // handler are left as they were.
        if (count == 0) return

        val status = item.getStrOtherInfo("status")
        // Counts days within the current cycle, except that a finished cycle shows as full. With
        // count 7: signDays 7 and status "2" gives 7, signDays 7 with any other status gives 0,
        // and signDays 9 gives 2.
        val top = if (signDays > 0 && signDays % count == 0 && status == "2") {
            count
        } else {
            signDays % count
        }

        // setText plays the in and out animations set in setBabelStatics; setCurrentText swaps the
        // text at once.
        if (animate) {
            binding.switcher.setText(top.toString())
        } else {
            binding.switcher.setCurrentText(top.toString())
        }

        for (i in 0 until count) {
            val progressView = NphoneSignProgressView(context)
            progressView.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                rightMargin = context.resources.getDimension(R.dimen.fb_dimen_30dp).toInt()
            }
            val value = valueList[i]
            val dayText = "第${dailyList[i]}天"
            // Same rule as top: with signDays 3 and 7 cells, cells 0 to 2 are active; a completed
            // cycle with status "2" lights every cell.
            val isActive = (signDays > 0 && signDays % count == 0 && status == "2") || i < signDays % count
            progressView.updateProgress(value, dayText, isActive)
            binding.container.addView(progressView)
        }

        val blockId = item.getStrOtherInfo("code")
        // A missing status key leaves the button as it was. Only "1" and "2" change the button; any
        // other value leaves it as it was.
        if (status != null) updateSignButton(status)

        when (status) {
            "0" -> PingbackHelper.sendBlock(mBabelStatics, "get_point_$blockId")
            "1" -> PingbackHelper.sendBlock(mBabelStatics, "to_finish_$blockId")
            "2" -> PingbackHelper.sendBlock(mBabelStatics, "finished_$blockId")
        }

        // Set again on every render, so the handler always carries the latest code.
        binding.titleView.setOnClickListener { view ->
            onSignClick(this, blockId, view)
        }
    }

    private fun updateSignButton(status: String) {
        when (status) {
            "2" -> {
                // Disabled so a signed item cannot start another sign request from this button.
                binding.titleView.isEnabled = false
                binding.titleView.text = "已签到"
                binding.titleView.setTextColor(Color.parseColor("#4D432622"))
            }
            "1" -> {
                binding.titleView.isEnabled = true
                binding.titleView.isSelected = false
                binding.titleView.text = "去签到"
                binding.titleView.setTextColor(Color.parseColor("#FFFFFF"))
            }
        }
    }

    private fun updateSignedState(data: JSONObject) {
        // A missing signDays falls back to 0, which renders a counter of 0 and no active cells.
        val signDays = data.optInt("signDays", 0)
        // Forcing status "2" makes the new render show the signed button and send the finished
        // pingback.
        mItemData.putStrOtherInfo("status", "2")
        mItemData.putStrOtherInfo("signDays", signDays.toString())
        renderItem(mItemData, true)
    }

    fun bindItem(bItem: _B) {
        renderItem(bItem, false)
    }

    fun setBabelStatics(babelStatics: BabelStatics) {
        this.mBabelStatics = babelStatics
        binding.switcher.setFactory {
            createDayText(this)
        }
        binding.switcher.setInAnimation(context, R.anim.fade_scale_show_anim)
        binding.switcher.setOutAnimation(context, R.anim.fade_scale_hide_anim)
    }

    companion object {
        /**
         * Entry point for SignCallback, since updateSignedState is private.
         */
        fun applySignResult(view: PadScoreSignView, data: JSONObject) {
            view.updateSignedState(data)
        }

        private fun onSignClick(view: PadScoreSignView, blockId: String?, v: View) {
            var track = view.mBabelStatics
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(track, "to_finish_$blockId"))

            // A logged-out user is sent to login, and no task request is made.
            if (!CartoonPassportUtils.isLoggedIn() && !CartoonPassportUtils.isLoggedIn()) {
                CartoonPassportUtils.launchLogin(view.context, view.mBabelStatics)
                return
            }

            val request = ScoreTaskRequests
            val key = view.hashCode()
            val taskKey = "point_0"
            val apiKey = "sign"
            val value = 0
            // The callback holds this view, so the response renders the same instance again.
            val callback = SignCallback(view)
            val context = null
            request.completeTask(
                key,
                taskKey,
                apiKey,
                value,
                callback,
                context
            )
        }

        /**
         * Builds the switcher's day-count views, centered, with the text size read from a
         * dimension in pixels.
         */
        private fun createDayText(view: PadScoreSignView): View {
            val textView = FontTextView(view.context)
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            textView.apply {
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.phone_excellent_img_padding).toFloat())
                includeFontPadding = false
                setTextColor(Color.parseColor("#432622"))
            }
            return textView
        }
    }
}
