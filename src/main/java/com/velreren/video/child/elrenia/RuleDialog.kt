/*
 * Shows activity rules in a dialog and sends pingbacks for it. A block pingback goes out on show,
 * and the close icon and the title send click pingbacks tagged "close" and "ok" before dismissing.
 * createBinding stores the binding that setupViews and setRuleText use. Because binding is
 * lateinit, calling setRuleText before createBinding has run would throw.
 */
package com.velreren.video.child.elrenia

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import com.velreren.video.child.pingback.BabelStatics
import app.binding.RowItemBinding
import app.player.dialog.DefaultLayoutDialog
import androidx.viewbinding.ViewBinding
import app.pingback3.PingbackHelper
import app.util6.ScreenUtils

/**
 * 活动规则弹窗。
 */
class RuleDialog(context: Context, babelStatics: BabelStatics) : DefaultLayoutDialog(context, babelStatics) {

    private lateinit var binding: RowItemBinding

    private fun onCloseClicked() {
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                        getStatics(), pageName, "close"
                )
        )
        dismiss()
    }

    /**
     * Used as the page of both click pingbacks and as the block of the exposure pingback sent in
     * show.
     */
    private val pageName = "activity_rule_pop"

    private fun onOkClicked() {
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                        getStatics(), pageName, "ok"
                )
        )
        dismiss()
    }

    override fun createBinding(): ViewBinding {
        binding = RowItemBinding.inflate(LayoutInflater.from(context))
        return binding
    }

    protected fun setupViews() {
        val layoutParams = binding.actionLayout.layoutParams
        if (layoutParams != null) {
            // The action area takes 83% of the screen width and 40% of its height, so 1080x2340
            // gives 896x936.
            layoutParams.width = (ScreenUtils.getInstance().getScreenWidth() * 0.83f).toInt()
            layoutParams.height = (ScreenUtils.getInstance().getScreenHeight() * 0.4f).toInt()
        }
        setCanceledOnTouchOutside(false)

        // The empty listener makes the content clickable, so taps on it are consumed here.
        binding.contentLayout.setOnClickListener {
            // 忽略点击
        }

        // Lets rule text longer than the fixed-height area scroll inside the TextView.
        binding.descText.movementMethod = ScrollingMovementMethod.getInstance()

        binding.iconImage.setOnClickListener {
            onCloseClicked()
        }

        binding.titleText.setOnClickListener {
            onOkClicked()
        }
    }

    fun setRuleText(rule: ArrayList<String>?) {
        var text = ""

        if (rule != null) {
            val count = rule.size
            for (i in 0 until count) {
                // Each rule is followed by a blank line, so ["a","b"] becomes "a\n\nb\n\n". A null
                // or empty list clears the text.
                text += rule[i] + "\n\n"
            }
        }
        binding?.descText?.text = text
    }

    override fun show() {
        // super.show runs first; setupViews then runs on every show, re-sizing and re-attaching
        // listeners each time.
        super.show()
        PingbackHelper.sendBlock(getStatics(), pageName)
        setupViews()
    }
}
