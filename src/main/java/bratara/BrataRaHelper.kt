/*
 * Decides how a mini-game gets unlocked: through a free quota, through a score deduction, or after
 * a login. startUnlock first checks a per-game free quota from LimitDialogManager. Otherwise, a
 * logged-in user either sees a points confirmation dialog (flip) or has points deducted at once,
 * and a logged-out user gets a login dialog whose callback resumes the same branch. The deduction
 * shows a loading dialog and hands the response to BrataRaRequestCallback, which opens the
 * no-points dialog on failure. The forward functions give those callback classes access to the
 * private steps. Only "game_flop" and "game_puzzle" have quotas.
 */
package bratara

import android.app.Activity
import android.content.Context
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import app.dialog.LoginDialog
import app.dialog.NoPointsDialog
import app.dialog.UsePointsDialog
import app.dialog4.LoadingDialogManager
import app.pingback3.PingbackHelper
import cartoon.score.ScoreTaskRequests
import app.util6.LimitDialogManager

object BrataRaHelper {
    /**
     * failListener is never called directly here; it is handed to dialogs and callbacks, which
     * call it when the user closes or gives up.
     */
    fun startUnlock(
        context: Context, babelStatics: BabelStatics,
        score: Int, playTimes: Int, gameName: String,
        failListener: () -> Unit, isFlip: Boolean
    ) {
        // 仍有免费次数：记录本次使用，未登录且无免登录次数时拉起登录
        if (isFreeUnlocked(gameName)) {
            // The game's LimitDialogManager marker is called before the login check, so it runs
            // whether or not a login follows.
            prepareGameStart(gameName)
            if (!CartoonPassportUtils.isLoggedIn()) {
                // A logged-out user with a skip-login quota has that marker called and plays
                // without logging in.
                if (isPaidUnlocked(gameName)) {
                    prepareGameRetry(gameName)
                } else {
                    // isFlip only chooses the pingback page and block name passed to the login
                    // screen.
                    if (isFlip) {
                        CartoonPassportUtils.launchLogin(
                            context,
                            PingbackHelper.cloneWithPageAndBlock(
                                babelStatics,
                                "card_login",
                                "card_login"
                            )
                        )
                    } else {
                        CartoonPassportUtils.launchLogin(
                            context,
                            PingbackHelper.cloneWithPageAndBlock(
                                babelStatics,
                                "next_login",
                                "next_login"
                            )
                        )
                    }
                }
            }
            // The free path neither deducts points nor calls failListener.
            return
        }
        if (CartoonPassportUtils.isLoggedIn()) {
            // A flip unlock asks for confirmation with score and playTimes, while the other path
            // deducts immediately.
            if (isFlip) {
                showCountDialog(
                    context,
                    babelStatics,
                    score,
                    playTimes,
                    gameName,
                    failListener
                )
            } else {
                startGameFlow(
                    context,
                    babelStatics,
                    score, gameName, failListener
                )
            }
        } else {
            // After a successful login, UnlockLoginCallback repeats the logged-in branch above
            // with the same arguments.
            LoginDialog(
                context, babelStatics,
                UnlockLoginCallback(
                    failListener, isFlip, context, babelStatics, score,
                    playTimes, gameName
                )
            ).show()
        }
    }

    /**
     * 显示加载框并请求扣除积分
     */
    private fun startGameFlow(
        context: Context?,
        babelStatics: BabelStatics?,  score: Int,
        gameName: String?, listener: () -> Unit
    ) {
        // The context must be an Activity here, since the cast throws otherwise.
        LoadingDialogManager.getInstance().showLoadingCancelable(context as Activity, false)
        // The request is asynchronous, and BrataRaRequestCallback dismisses this loading dialog on
        // both success and failure.
        requestUnlock(context, babelStatics, score, gameName, listener)
    }

    /**
     * Public entry for the callback classes to reach the private deduction flow.
     */
    fun forwardStartGameFlow(
        context: Context?, babelStatics: BabelStatics?,   score: Int,
        gameName: String?, listener: () -> Unit
    ) {
        startGameFlow(
            context, babelStatics, score,
            gameName, listener
        )
    }

    fun forwardUnlockDialog(context: Context?, babelStatics: BabelStatics?, listener: () -> Unit) {
        showUnlockDialog(context, babelStatics, listener)
    }

    fun forwardCountDialog(
        context: Context?, babelStatics: BabelStatics?,    score: Int,
        playTimes: Int, gameName: String?, listener: () -> Unit
    ) {
        showCountDialog(
            context, babelStatics,score,   playTimes,
            gameName, listener
        )
    }

    private fun isFreeUnlocked(gameName: String?): Boolean {
        // Unknown game names have no free quota, so they always go through login and points.
        return when (gameName) {
            "game_flop" -> LimitDialogManager.shouldShowGameFlopFree()
            "game_puzzle" -> LimitDialogManager.shouldShowGamePuzzleFree()
            else -> {
                false
            }
        }
    }

    private fun isPaidUnlocked(gameName: String?): Boolean {
        return when (gameName) {
            "game_flop" -> LimitDialogManager.shouldShowGameFlopSkipLogin()
            "game_puzzle" -> LimitDialogManager.shouldShowGamePuzzleSkipLogin()
            else -> {
                false
            }
        }
    }

    private fun prepareGameStart(gameName: String?) {
        when (gameName) {
            "game_flop" -> LimitDialogManager.wasGameFlopFreeShown()
            "game_puzzle" -> LimitDialogManager.wasGamePuzzleFreeShown()
            else -> {}
        }
    }

    /**
     * 消耗用户的积分，成功后扣减本地积分，失败则打开积分不足弹窗
     */
    private fun requestUnlock(
        context: Context?, babelStatics: BabelStatics?,
        score: Int,    gameName: String?,
        listener: () -> Unit
    ) {
        ScoreTaskRequests.consumeScore(
            hashCode(),
            score.toString(),
            getCostLabel(gameName),
            BrataRaRequestCallback(
                score,
                context,
                babelStatics,
                listener
            )
        )
    }

    private fun prepareGameRetry(gameName: String?) {
        when (gameName) {
            "game_flop" -> LimitDialogManager.wasGameFlopSkipLoginShown()
            "game_puzzle" -> LimitDialogManager.wasGamePuzzleSkipLoginShown()
            else -> {}
        }
    }

    /**
     * For example, "game_puzzle" gets its own label, and any unlisted name gets the generic game
     * label.
     */
    private fun getCostLabel(gameName: String?): String {
        return when (gameName) {
            "game_flop" -> "翻翻看消耗"
            "game_puzzle" -> "记忆大师消耗"
            else -> "游戏消耗"
        }
    }

    private fun showUnlockDialog(
        context: Context?,
        babelStatics: BabelStatics?,
        listener: () -> Unit
    ) {
        // context and babelStatics must be non-null here, because the force unwraps throw on null.
        NoPointsDialog(
            context!!, babelStatics!!,
            DialogLoginCallback(listener, context)
        ).show()
    }

    private fun showCountDialog(
        context: Context?,
        babelStatics: BabelStatics?,
        score: Int,
        playTimes: Int,
        gameName: String?,
        listener: () -> Unit
    ) {
        // Confirming in this dialog starts startGameFlow through CountDialogCallback, and closing
        // it calls the listener.
        UsePointsDialog(
            context!!, babelStatics!!,
            CountDialogCallback(
                listener, context, babelStatics, score,
                gameName
            ), score, playTimes
        ).show()
    }
}
