/*
 * Renders the daily sign-in card: a row of day tiles built from comma-separated day and reward
 * lists, a TextSwitcher showing the day count, and a button that follows the item's status. A tap
 * sends a pingback, asks for login if needed, then completes the sign task. SignInCallback returns
 * the server reply through handleSignResponse, which marks the item signed and rebinds it.
 */
package app.card.holder

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.pingback3.PingbackHelper
import app.ui.binding.TextSwitcherBinding
import mathutils.MathUtils2
import cartoon.score.ScoreTaskRequests
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.nphone.view.NphoneSignProgressView
import org.json.JSONObject
import org.velreren.basecore.card.model.item._B

class SignInViewHolder(
    private val mContext: Context,
    private val binding: TextSwitcherBinding,
    private val mBabelStatics: BabelStatics
) : TaskAdapter.ViewHolder2(binding.root) {

    companion object {
        /**
         * Runs on each tap of the button; the login check returns early, so no sign request is
         * sent without a session.
         */
        private fun onSignClick(vh: SignInViewHolder, code: String?, view: View) {
            // 打点：签到待完成点击
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPage(vh.mBabelStatics, "to_finish_$code")
            )

            // 校验登录
            if (!CartoonPassportUtils.isLoggedIn() && !CartoonPassportUtils.isLoggedIn()) {
                CartoonPassportUtils.launchLogin(vh.mContext, vh.mBabelStatics)
                return
            }

            // 签到
            ScoreTaskRequests.completeTask(
                vh.hashCode(),
                "point_0",
                "sign",
                0,
                SignInCallback(vh),
                null
            )
        }

        /**
         * Factory for the TextSwitcher's child views; each gets the same centred text, pxOf48 size
         * and colour, so swapping between them keeps one look.
         */
        private fun createTextView(vh: SignInViewHolder): View {
            val textView = FontTextView(vh.mContext)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER
            textView.gravity = Gravity.CENTER
            val textSize = textView.resources.getDimensionPixelOffset(R.dimen.pxOf48)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            textView.includeFontPadding = false
            textView.setTextColor(Color.parseColor("#432622"))
            return textView
        }

        /**
         * Entry point for SignInCallback, which cannot reach the private onSignResult directly.
         */
        fun handleSignResponse(vh: SignInViewHolder, jsonObject: JSONObject) {
            vh.onSignResult(jsonObject)
        }
    }

    /**
     * Set by every bindItem call; bind must have run before a sign reply arrives, because
     * onSignResult reads it.
     */
    private lateinit var mItemData: _B

    init {
        binding.marqueeContent.setFactory { createTextView(this) }
        binding.marqueeContent.setInAnimation(mContext, R.anim.progessview_num_in_anim)
        binding.marqueeContent.setOutAnimation(mContext, R.anim.progessview_num_out_anim)
    }

    override fun onViewAttachedToWindow() = Unit

    override fun bind(bItem: _B) {
        bindItem(bItem, false)
    }

    /**
     * Writes status 2 and the server's signDays into the item's extra info, then rebinds with
     * initial true, so the count changes through setText.
     */
    private fun onSignResult(jsonObject: JSONObject) {
        val signDays = jsonObject.optInt("signDays", 0)
        mItemData.putStrOtherInfo("status", "2")
        mItemData.putStrOtherInfo("signDays", signDays.toString())
        bindItem(mItemData, true)
    }

    /**
     * @param initial 表示绑定数据还是改变数据（比如签到的时候）
     */
    private fun bindItem(item: _B, initial: Boolean) {
        this.mItemData = item
        // Tiles are rebuilt on every bind, so tiles left from a recycled item are removed first.
        binding.layout_txt.removeAllViews()

        // --- 关键：动态解析字符串为数组，避免空串导致解析错误 ---
        val dailyListStr = item.getStrOtherInfo("dailyList")
        val valueListStr = item.getStrOtherInfo("valueList")

        // Entries must be plain integers separated by commas, since toInt accepts nothing else; a
        // null or empty string gives an empty array.
        val dailyArr: IntArray =
            if (dailyListStr.isNullOrEmpty()) IntArray(0)
            else dailyListStr.split(",").map { it.toInt() }.toIntArray()

        val valueArr: IntArray =
            if (valueListStr.isNullOrEmpty()) IntArray(0)
            else valueListStr.split(",").map { it.toInt() }.toIntArray()

        val signDays = item.getIntOtherInfo("signDays")
        // Only as many days as both lists cover are drawn; with zero days the method returns
        // before updating the count, button, pingback or click listener.
        val length = MathUtils2.min(dailyArr.size, valueArr.size)
        if (length == 0) return

        val status = item.getStrOtherInfo("status")

        // Example with length 7: signDays 7 and status 2 shows 7, a finished cycle. signDays 7
        // with any other status shows 0, and signDays 9 shows 2.
        val targetDay = if (signDays > 0 && signDays % length == 0 && status == "2") {
            length
        } else {
            signDays % length
        }

        // Only onSignResult passes true; setText plays the switcher's in and out animations, while
        // a normal bind uses setCurrentText and changes the number without them.
        if (initial) {
            binding.marqueeContent.setText(targetDay.toString())
        } else {
            binding.marqueeContent.setCurrentText(targetDay.toString())
        }

        for (i in 0 until length) {
            val view = NphoneSignProgressView(mContext)
            val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.rightMargin = mContext.resources.getDimension(R.dimen.pxOf20).toInt()
            view.layoutParams = lp

            val reward = valueArr[i]
            val dayLabel = "第" + dailyArr[i] + "天"
            // A tile is lit when a whole cycle is done and signed, or when its index comes before
            // the days signed in this cycle; with length 7 and signDays 3, tiles 0 to 2 are lit.
            val flag = (signDays > 0 && signDays % length == 0 && status == "2") || i < signDays % length
            view.updateProgress(reward, dayLabel, flag)
            binding.layout_txt.addView(view)
        }

        val code = item.getStrOtherInfo("code")
        // Statuses other than 1 and 2 leave the button as a previous bind set it.
        updateButton(status)

        when (status) {
            "0" -> PingbackHelper.sendBlock(mBabelStatics, "get_point_$code")
            "1" -> PingbackHelper.sendBlock(mBabelStatics, "to_finish_$code") // 待完成
            "2" -> PingbackHelper.sendBlock(mBabelStatics, "finished_$code")  // 已完成
        }

        // The listener is set again on each bind so it uses this item's code.
        binding.close.setOnClickListener { view ->
            onSignClick(this@SignInViewHolder, code, view)
        }
    }

    private fun updateButton(status: String) {
        when (status) {
            "2" -> {
                binding.close.isEnabled = false
                binding.close.setText("已签到")
                binding.close.setTextColor(Color.parseColor("#4D432622"))
            }
            "1" -> {
                binding.close.isEnabled = true
                binding.close.isSelected = false
                binding.close.setText("去签到")
                binding.close.setTextColor(Color.parseColor("#FFFFFF"))
            }
        }
    }
}
