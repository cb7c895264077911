/*
 * Shows the score rules page with a fixed title and its body text taken from
 * CartoonConstants.SCORE_RULES. The close button hands off to playFadeOutAndBack. onCutoutReady
 * then moves the scroll area clear of the notch.
 */
package com.velreren.video.child.score

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import app.util6.ImmersionHelper
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.view.FontTextView
import kotlin.math.max

class ScoreRulesActivity : BaseNewActivity() {
    private lateinit var scrollLayout: ScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRpage("point_rules")
        setContentView(R.layout.score_rules_layout)
        scrollLayout = findViewById(R.id.scroll_layout)
        // The constant holds line breaks as a backslash followed by n, so they are turned into
        // real newlines before display.
        findViewById<FontTextView>(R.id.score_task_desc_ok).text =
            CartoonConstants.SCORE_RULES.replace("\\n", "\n")
        findViewById<FontTextView>(R.id.page_title).text = "星星规则"

        findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            playFadeOutAndBack(it)
        }
    }

    override fun onCutoutReady() {
        super.onCutoutReady()
        (scrollLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
            val leftMargin = max(ImmersionHelper.getNotchHeight(this@ScoreRulesActivity), this.leftMargin)
            // Assigning layoutParams again, rather than only mutating them, makes the view lay out
            // again with the new margin.
            scrollLayout.layoutParams = this.apply {
                this.leftMargin = leftMargin
            }
        }
    }
}
