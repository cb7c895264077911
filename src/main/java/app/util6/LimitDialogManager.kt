/*
 * Gates one-off and limited prompts and opens the child-info editor. Each shouldShow method sends
 * checkShouldShow a LimitModel keyed by a task id. The matching was or mark method records a
 * showing under that same id through DateLimitStore.recordShow, so the two must use identical
 * strings. The edit flow either opens the account activity once migration is complete, or shows
 * EditUserInfoPopFragment under a fixed tag. forwardActivityResult looks the fragment up by that
 * same tag.
 */
package app.util6

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.velreren.video.child.account.EditQbbAccountWrapActivity
import com.velreren.video.child.data.QbbAccountMigrateMgr
import com.velreren.video.child.data.UserControlDataOperator
import android.support.v4.app.EditUserInfoPopFragment
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.pingback.BabelStatics
import app.globals.AppContext
import app.melroro.DateLimitStore
import org.teldetix.video.bean.LimitModel

object LimitDialogManager {

    /**
     * The tag used both to show the edit fragment and to find it again in forwardActivityResult.
     */
    private const val DLG_EDIT_USER_INFO = "EditUserInfoPopFragment"

    private const val KEY_CLUB_SHARE_DIALOG_SCORE_MESSAGE = "CLUB_SHARE_DIALOG_SCORE_MESSAGE"
    private const val KEY_IP_FAMILY_SHARE_DIALOG_SCORE_MESSAGE = "IP_FAMILY_SHARE_DIALOG_SCORE_MESSAGE"

    private const val KEY_CLUB_SHARE_TIP = "CLUB_SHARE_TIP"
    private const val KEY_IP_FAMILY_SHARE_TIP = "IP_FAMILY_SHARE_TIP"

    private const val KEY_LOGIN_DIALOG_SHOW_IN_SETTING_ACTIVITY = "LOGIN_DIALOG_SHOW_IN_SETTING_ACTIVITY"


    fun shouldShowClubShareDialogScore(): Boolean {
        return checkShouldShow(
            LimitModel(
                taskId = KEY_CLUB_SHARE_DIALOG_SCORE_MESSAGE,
                count_all = 3
            )
        )
    }

    fun shouldShowIpFamilyShareDialogScore(): Boolean {
        return checkShouldShow(
            LimitModel(
                taskId = KEY_IP_FAMILY_SHARE_DIALOG_SCORE_MESSAGE,
                count_all = 3
            )
        )
    }

    /**
     * This is the only check here that also passes count_per_day, set to 0, alongside a total
     * count of 1.
     */
    fun shouldShowLoginDialogInSetting(): Boolean {
        return checkShouldShow(
            LimitModel(
                taskId = KEY_LOGIN_DIALOG_SHOW_IN_SETTING_ACTIVITY,
                count_per_day = 0,
                count_all = 1
            )
        )
    }

    fun shouldShowClubShareTip(): Boolean {
        return checkShouldShow(
            LimitModel(
                taskId = KEY_CLUB_SHARE_TIP,
                count_all = 1
            )
        )
    }

    fun shouldShowIpFamilyShareTip(): Boolean {
        return checkShouldShow(
            LimitModel(
                taskId = KEY_IP_FAMILY_SHARE_TIP,
                count_all = 1
            )
        )
    }

    /**
     * Despite the was prefix, each of these four methods records a showing. They do not query one.
     * Their keys match the taskId strings in the checks below.
     */
    fun wasGameFlopFreeShown() = DateLimitStore.recordShow(AppContext.getAppContext(), "IS_GAME_FLOP_FREE")
    fun wasGameFlopSkipLoginShown() = DateLimitStore.recordShow(AppContext.getAppContext(), "IS_GAME_FLOP_SKIP_LOGIN")
    fun wasGamePuzzleFreeShown() = DateLimitStore.recordShow(AppContext.getAppContext(), "IS_GAME_PUZZLE_FREE")
    fun wasGamePuzzleSkipLoginShown() = DateLimitStore.recordShow(AppContext.getAppContext(), "IS_GAME_PUZZLE_SKIP_LOGIN")

    /**
     * The free variants allow a total of 3, and the skip-login variants allow 1.
     */
    fun shouldShowGameFlopFree(): Boolean = checkShouldShow(LimitModel(taskId = "IS_GAME_FLOP_FREE", count_all = 3))
    fun shouldShowGameFlopSkipLogin(): Boolean = checkShouldShow(LimitModel(taskId = "IS_GAME_FLOP_SKIP_LOGIN", count_all = 1))
    fun shouldShowGamePuzzleFree(): Boolean = checkShouldShow(LimitModel(taskId = "IS_GAME_PUZZLE_FREE", count_all = 3))
    fun shouldShowGamePuzzleSkipLogin(): Boolean = checkShouldShow(LimitModel(taskId = "IS_GAME_PUZZLE_SKIP_LOGIN", count_all = 1))

    /**
     * Returns true only when the edit fragment is currently attached under its tag, after passing
     * it the result unchanged.
     */
    fun forwardActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val f = activity.supportFragmentManager.findFragmentByTag(DLG_EDIT_USER_INFO)
        f?.onActivityResult(requestCode, resultCode, data)
        return f != null
    }

    /**
     * Uses the current child from the user data when no child is passed in, and sends it as the
     * _msg_data extra.
     */
    fun openAccountEdit(mContext: Context, babelStatics: BabelStatics, child: UsercontrolDataNew.ChildData?) {
        val data = child ?: UserControlDataOperator.getInstance().getUserData().mCurrentChild
        val i = Intent(mContext, EditQbbAccountWrapActivity::class.java)
        i.putExtra("_msg_data", data)
        mContext.startActivity(i)
    }

    fun showEditUserInfoDialog(mContext: Context, babelStatics: BabelStatics, bIsLandscape: Boolean, child: UsercontrolDataNew.ChildData?) {
        // Once migration is complete, the account activity replaces the dialog entirely.
        if (QbbAccountMigrateMgr.hasCompletedMigration()) {
            openAccountEdit(mContext, babelStatics, child)
            return
        }
        val fm = EditUserInfoPopFragment()
        fm.setRpage(babelStatics.getRseat())
        val bundle = Bundle()
        bundle.putSerializable("_msg_data", child)
        // A null child is sent with id 0 and a null _msg_data.
        bundle.putInt("_msg_id", child?.childId ?: 0)
        bundle.putBoolean("_msg_modify", false)
        bundle.putBoolean("_msg_portrait", !bIsLandscape)
        fm.arguments = bundle
        // Each change reported by the fragment registers a listener before calling
        // updateOrInsertChild with the new data.
        fm.setmUserInfoChagedListener { data1, errorcode ->
            // one-shot listener that unregisters itself on the first data change
            val listener = object : UserControlDataOperator.UserDataChangeListener {
                override fun onDataChanged(udn: UsercontrolDataNew?) {
                    UserControlDataOperator.getInstance().removeListener(this)
                }
            }
            UserControlDataOperator.getInstance().addListener(listener)
            UserControlDataOperator.getInstance().updateOrInsertChild(data1)
        }
        // mContext has to be a FragmentActivity, or this cast throws ClassCastException.
        fm.show((mContext as FragmentActivity).supportFragmentManager, DLG_EDIT_USER_INFO)
    }

    /**
     * Like the game methods above, this records a showing under the key read by
     * shouldShowClubShareDialogScore.
     */
    fun wasClubShareDialogScoreShown() = DateLimitStore.recordShow(AppContext.getAppContext(), KEY_CLUB_SHARE_DIALOG_SCORE_MESSAGE)
    fun markClubShareTipShown() {
        DateLimitStore.recordShow(AppContext.getAppContext(), KEY_CLUB_SHARE_TIP)
    }
    fun wasIpFamilyShareDialogScoreShown() = DateLimitStore.recordShow(AppContext.getAppContext(), KEY_IP_FAMILY_SHARE_DIALOG_SCORE_MESSAGE)
    fun markIpFamilyShareTipShown() {
        DateLimitStore.recordShow(AppContext.getAppContext(), KEY_IP_FAMILY_SHARE_TIP)
    }
    fun markLoginDialogShownInSetting() {
        DateLimitStore.recordShow(AppContext.getAppContext(), KEY_LOGIN_DIALOG_SHOW_IN_SETTING_ACTIVITY)
    }
}
