/*
 * Shows the star rules from a constant as plain text, with a title and a back button.
 * onCutoutReady moves the title bar below the notch.
 */
package com.velreren.video.child.nphone.score

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import app.util6.ImmersionHelper
import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.view.FontTextView
import kotlin.math.max

class ScoreRulesNPhoneActivity : BaseNewActivity() {
    private lateinit var scrollView: ScrollView
    /**
     * onCutoutReady reads this field, so it must not run before onCreate assigns it.
     */
    private lateinit var titleLayout: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRpage("point_rules")
        setContentView(R.layout.activity_phone_score_rule)
        scrollView = findViewById<View>(R.id.scroll_layout) as ScrollView
        titleLayout = findViewById<View>(R.id.layout_title) as RelativeLayout

        val content = findViewById<FontTextView>(R.id.tv_content)
        // Turns each two-character backslash-n sequence into a real newline, so "a\nb" shows on
        // two lines.
        content.text = CartoonConstants.SCORE_RULES.replace("\\n", "\n")

        findViewById<FontTextView>(R.id.page_title).text = "星星规则"
        findViewById<ImageView>(R.id.to_back).setOnClickListener { v -> playFadeOutAndBack(v) }
    }

    override fun onCutoutReady() {
        super.onCutoutReady()
        val lp = titleLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Keeps the larger of the notch height and the layout's own top margin.
        lp.topMargin = max(ImmersionHelper.getNotchHeight(this), lp.topMargin)
        titleLayout.layoutParams = lp
    }
}
