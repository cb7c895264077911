/*
 * An image button that, when tapped, sends a "game_rule" click pingback and opens a rule dialog
 * for the game kind read from its XML attributes. It also sends a block pingback each time it is
 * attached to a window, using whatever statics setBabelStatics last set.
 */
package com.velreren.video.child.cocos_puzzle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.velreren.video.child.R
import com.velreren.video.child.pingback.BabelStatics
import app.dialog.GameRuleDialog
import app.pingback3.PingbackHelper

class GameRuleView @JvmOverloads constructor(
    private val context: Context,
    briefShort: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, briefShort, defStyleAttr) {

    private var babelStatics = BabelStatics()
    private var ruleType: String? = null

    init {
        // The rule kind is the string at index 0 of the GameRuleView styleable, and the typed
        // array is recycled in finally so it is released even if reading throws.
        val br = getContext().theme.obtainStyledAttributes(
            briefShort,
            R.styleable.GameRuleView,
            0,
            0
        )
        try {
            ruleType = br.getString(0)
        } finally {
            br.recycle()
        }
        setOnClickListener { onRuleButtonClick(it) }
        setBackgroundResource(2131232034)
    }

    fun setBabelStatics(babelStatics: BabelStatics) {
        this.babelStatics = babelStatics
    }

    private fun onRuleButtonClick(v: View) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                babelStatics,
                "game_rule",
                "game_rule"
            )
        )
        // Only "game_flop" and "game_puzzle" open a dialog; a null or other rule kind still sends
        // the click pingback but shows nothing.
        if (ruleType == "game_flop") {
            GameRuleDialog(context, babelStatics, "game_flop").show()
        } else if (ruleType == "game_puzzle") {
            GameRuleDialog(context, babelStatics, "game_puzzle").show()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        PingbackHelper.sendBlock(babelStatics, "game_rule")
    }
}
