/*
 * Full-screen popup showing the rules of one game. Setup runs in init, so the view lookups, texts
 * and game_rule_pop block pingback happen at construction. show then stretches the window to the
 * screen and dims behind it, and the close button logs a click before dismissing.
 */
package app.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import app.pingback3.PingbackHelper
import app.player.dialog.BaseDialog2
import app.util6.ScreenUtils
import com.iqiyi.video.adview.R
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView

class GameRuleDialog(
    context: Context,
    statics: BabelStatics,
    private val gameType: String,
    themeResId: Int = R.style.PlayerDialogFullScreen
) : BaseDialog2(context, statics, themeResId) {

    private lateinit var closeBtn: ImageView
    private lateinit var titleView: FontTextView
    private lateinit var detailView: FontTextView

    override fun getLayoutId(): Int = R.layout.dialog_game_rule

    init {
        initViews()
    }

    protected fun initViews() {
        closeBtn = findViewById(R.id.close)
        titleView = findViewById(R.id.textView3)
        detailView = findViewById(R.id.tv_rule)

        // Lets long rule text scroll inside the text view instead of being cut off.
        detailView.movementMethod = ScrollingMovementMethod.getInstance()
        closeBtn.setOnClickListener(::onCloseClick)
        // Only game_flop and game_puzzle set texts; any other gameType keeps the layout's own
        // text. The puzzle rule comes from the game_center_two_game_rule string.
        if (gameType == "game_flop") {
            titleView.text = context.resources.getString(R.string.game_center_flop_title)
            detailView.text = context.resources.getString(R.string.game_center_flop_rule)
        } else if (gameType == "game_puzzle") {
            titleView.text = context.resources.getString(R.string.game_center_puzzle_title)
            detailView.text = context.resources.getString(R.string.game_center_two_game_rule)
        }

        PingbackHelper.sendBlock(statics, "game_rule_pop")
    }

    override fun show() {
        window?.run {
            val params = attributes
            params.x = 0
            // Width and height are set to the full screen size before super.show, so the dialog
            // opens at that size.
            params.width = ScreenUtils.getInstance().screenWidth
            params.height = ScreenUtils.getInstance().screenHeight
            attributes = params
            setDimAmount(0.5f)
        }
        super.show()
    }

    private fun onCloseClick(view: View) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "game_rule_pop", "close"))
        dismiss()
    }

}
