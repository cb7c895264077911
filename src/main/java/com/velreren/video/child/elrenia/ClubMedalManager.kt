/*
 * Turns medal data into pop-up dialogs through three entry points. showMedalPopFromH5 reads medal
 * fields from a JSON request, wraps them in ClubMedalInfo and ClubMedalData, and shows a
 * GetMedalDialog whose icon callback posts the medal URL on the event bus. checkAndShow hands a
 * MedalDataListener to ClubManager.fetchMedals, and that listener picks a dialog by the data's
 * popType when an update arrives. showMedalDialog shows an already built ClubMedalData with a
 * callback supplied by the caller.
 */
package com.velreren.video.child.elrenia

import android.content.Context
import com.velreren.video.child.elrenia.dialog.GetMedalDialog
import com.velreren.video.child.elrenia.view.ClubManager
import com.velreren.video.child.elrenia.view.ClubMedalListener
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import common.ClubBottomAccomplishDialog
import logging.Logger
import org.teldetix.video.cartoon.medal.ClubMedalData
import org.teldetix.video.cartoon.medal.ClubMedalInfo
import org.json.JSONObject
import app.dialog5.AccountGuard

object ClubMedalManager {
    /**
     * These are the only popType values MedalDataListener acts on; any other value shows nothing.
     */
    private const val POP_TYPE_ACHIEVEMENT = "achievement"
    private const val POP_TYPE_MEDAL = "medal"

    @JvmStatic
    fun showMedalPopFromH5(context: Context, request: JSONObject, babelStatics: BabelStatics) {
        // optString returns an empty string for a missing key, so an absent medalId also stops
        // here and no dialog is built.
        val mId = request.optString("medalId")
        if (mId.isNullOrEmpty()) {
            Logger.log("ClubMedalManager", "showMedalPopFromH5 medalId is empty")
            return
        }

        // uid为空、非数字或不大于0时视为自己，否则与当前登录用户比较
        val uid = request.optString("uid")
        // Worked cases: "", "abc", "0" and "-5" all count as the viewer's own medal, while "123"
        // counts as own only when getUserId returns exactly "123".
        val isMine = if (uid.isNullOrEmpty() || uid.toLongOrNull() == null || uid.toLong() <= 0L) true
        else uid == CartoonPassportUtils.getUserId()

        val mUrl = request.optString("medalType")
        val mIcon = request.optString("medalImg")
        val uIcon = request.optString("medalImgComplete")
        val mIContent = request.optString("medalIcon")
        val mName = request.optString("medalName")
        // optBoolean gives false when medalComplete is absent, so the medal is then treated as not
        // yet earned.
        val isGot = request.optBoolean("medalComplete")
        val time = request.optString("medalGetTime")
        val mDesc = request.optString("medalRequire")
        val mProgress = request.optString("medalProcess")

        // The constructor takes these values by position, with medalType first and null in the
        // tenth slot, so reordering them changes what the dialog shows.
        val mInfo = ClubMedalInfo(mUrl, mId, mIContent, mIcon, uIcon, mName, isGot, mDesc, time, null, mProgress)
        // optInt gives 0 when topic_medal_id is absent.
        val data = ClubMedalData(request.optInt("topic_medal_id"), request.optString("topic_medal_name"), mInfo)
        val dialog = GetMedalDialog(context, babelStatics)
        // Only this entry point passes isMine; the second argument is false here and in
        // showMedalDialog but true in MedalDataListener.
        dialog.bindMedal(data, false, object: GetMedalDialog.MedalIconCallback{
            override fun onIconReady(medalURL: String) {
                EventBusUtils.post(ParamBuilder<String>().setLimit(4300).setValue(medalURL))
            }
        }, isMine)
        dialog.show()
    }

    /**
     * Nothing is shown here; a dialog can appear later, when ClubManager calls onMedalUpdate for
     * this pageType.
     */
    fun checkAndShow(mContext: Context, pageType: String, mBabelStatics: BabelStatics) {
        ClubManager.fetchMedals(pageType, MedalDataListener(mContext, mBabelStatics))
    }

    fun showMedalDialog(mContext: Context, data: ClubMedalData?, mBabelStatics: BabelStatics, onWearMedalCallBack: GetMedalDialog.MedalIconCallback) {
        // A null data returns quietly without creating any dialog.
        data ?: return
        val dialog = GetMedalDialog(mContext, mBabelStatics)
        dialog.bindMedal(data, false, onWearMedalCallBack)
        dialog.show()
    }

    private class MedalDataListener(
        private val context: Context,
        private val statics: BabelStatics
    ) : ClubMedalListener {
        override fun onMedalUpdate(medalData: ClubMedalData) {
            if (medalData.popType == POP_TYPE_MEDAL) {
                // A medal pop without showMedalInfo shows no dialog and plays no sound.
                if (medalData.showMedalInfo != null) {
                    val dialog = GetMedalDialog(context, statics)
                    dialog.bindMedal(medalData, true, object: GetMedalDialog.MedalIconCallback{
                        override fun onIconReady(medalURL: String) {
                            EventBusUtils.post(ParamBuilder<String>().setLimit(4300).setValue(medalURL))
                        }
                    })
                    dialog.show()
                    AccountGuard.getInstance().playUrlAsync("https://cdn.example/audio/medal_pop_get.mp3")
                }
            } else if (medalData.popType == POP_TYPE_ACHIEVEMENT) {
                val dialog = ClubBottomAccomplishDialog(context, statics)
                dialog.bindMedalData(medalData)
            }
        }
    }
}
