/*
 * Shows a score dialog whose views are bound by the matching view binding, and handles every tap
 * in one click handler. The close button dismisses the dialog. The left button acts only when
 * logged out. What the right button does depends on login state, the login flag and the task
 * status, and it notifies the two listener fields before dismissing. The tab switch toggles
 * between the score-record list and the ranking lists. dismiss cancels the pending requests kept
 * in the request map and unregisters this dialog's passport listener.
 */
package org.teldetix.video.cartoon.score;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.utils.PingbackUtils;
import org.teldetix.video.cartoon.dialog.BaseDialog;
import org.teldetix.video.cartoon.lock.FenbeMexManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class AcgScoreDialog extends BaseDialog {

    /**
     * Boxed flag that each tab tap reads and then flips; both uses unbox it, so it must hold a
     * value before the first tap.
     */
    Boolean showingScoreRecord;
    /**
     * switchPanel makes the self-rank list visible only when this is true; otherwise that list
     * keeps whatever visibility it had.
     */
    boolean showSelfRank;
    @BindView(org.teldetix.video.ViewIds.score_week_layout)
    LinearLayout mWeekScoreLayout;
    @BindView(org.teldetix.video.ViewIds.score_record_list)
    RecyclerView mScoreRecord;
    @BindView(org.teldetix.video.ViewIds.score_total)
    TextView mTotalScoreTxt;
    @BindView(org.teldetix.video.ViewIds.score_ranking_list)
    RecyclerView mRankingRlv;
    @BindView(org.teldetix.video.ViewIds.score_self_list)
    RecyclerView mSelfRecyclerView;
    @BindView(org.teldetix.video.ViewIds.score_star_lottie)
    LottieAnimationView mStarNewLottieView;
    @BindView(org.teldetix.video.ViewIds.score_btn_left)
    TextView mBtnLeft;
    @BindView(org.teldetix.video.ViewIds.score_btn_right)
    TextView mBtnRight;
    @BindView(org.teldetix.video.ViewIds.score_total_star)
    TextView mTotalStarTxt;
    @BindView(org.teldetix.video.ViewIds.score_get)
    TextView mGetScore;
    @BindView(org.teldetix.video.ViewIds.score_tab_switch)
    TextView mScoreTextView;
    @BindView(org.teldetix.video.ViewIds.score_tip_content)
    TextView mTipContent;
    @BindView(org.teldetix.video.ViewIds.score_right_list_title)
    TextView mRightListTitle;
    private ScoreCompleteListener mCompleteListener;
    private ScoreDialogListener mDialogListener;
    /**
     * Decides what a logged-out right tap does: when true the dialog listener gets 1 and the
     * dialog closes, otherwise the lock is shown and the dialog stays open.
     */
    private boolean isLoginEnabled;
    /**
     * Statuses 3 through 6 make a logged-in right tap open the mall or game instead of notifying
     * the dialog listener.
     */
    private int mTaskStatus;
    /**
     * Pending requests keyed by slot; dismiss cancels only keys 0 and 1 and then clears the map.
     */
    private ArrayMap<Integer, com.velreren.video.child.httpmanager.request.RequestTask> mRequestMap;

    protected AcgScoreDialog() {
        super(null, 0);
    }


    @Override
    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        if (id == org.teldetix.video.ViewIds.score_close) {
            dismiss();
        } else if (id == org.teldetix.video.ViewIds.score_btn_left) {
            // The left button does nothing while logged in; when logged out it reports 0 to the
            // dialog listener and closes.
            if (!PassportUtils.isLogin()) {
                if (mDialogListener != null) {
                    mDialogListener.onButtonClick(0);
                }
                dismiss();
            }
        } else if (id == org.teldetix.video.ViewIds.score_btn_right) {
            if (PassportUtils.isLogin()) {
                // Example: status 4 opens the mall or game, while status 2 reports 0 to the dialog
                // listener; either way the completion listener runs next and the dialog closes.
                if (mTaskStatus == 3 || mTaskStatus == 4 || mTaskStatus == 5 || mTaskStatus == 6) {
                    openMallOrGame();
                } else {
                    if (mDialogListener != null) {
                        mDialogListener.onButtonClick(0);
                    }
                }
                if (mCompleteListener != null) {
                    mCompleteListener.onComplete();
                }
                dismiss();
            } else if (isLoginEnabled) {
                if (mDialogListener != null) {
                    mDialogListener.onButtonClick(1);
                }
                dismiss();
            } else {
                // Neither logged in nor login enabled: shows the lock and leaves the dialog open.
                FenbeMexManager.showLock(mContext, new BabelStatics());
            }
        } else if (id == org.teldetix.video.ViewIds.score_tab_switch) {
            // Passes the current flag, then flips it: true shows the record list and leaves the
            // flag false, so the next tap shows the ranking lists.
            switchPanel(showingScoreRecord);
            showingScoreRecord = !showingScoreRecord;
        }
    }

    /**
     * With the mall disabled, fires a VIEW intent for a custom-scheme URI; with it enabled, sends
     * a pingback and opens the mall page in the in-app web view with two extra parameters.
     */
    private void openMallOrGame() {
        if (!com.velreren.video.child.common.AppConfig.isMallEnabled) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("iqiyichild://comic/game"));
            intent.setAction("android.intent.action.VIEW");
            mContext.startActivity(intent);
        } else {
            PingbackUtils.sendPingback(20, "", "", "", "dhw_jf_dh");
            // LinkedHashMap keeps the two parameters in insertion order when handed to openUrl.
            Map<String, String> map = new LinkedHashMap<>();
            map.put("cross", "1");
            map.put("webview_style", "1");
            com.velreren.video.child.web.WebViewHelper.getInstance().openUrl(mContext, "http://www.iqiyi.com/common/cartoon_mall/list.html", "", map);
        }
    }

    /**
     * Shows one panel, hides the other, and sets the tab text and list title to match; the record
     * branch always hides the self-rank list.
     */
    void switchPanel(boolean showScoreRecord) {
        if (showScoreRecord) {
            mScoreRecord.setVisibility(View.VISIBLE);
            mRankingRlv.setVisibility(View.INVISIBLE);
            mSelfRecyclerView.setVisibility(View.INVISIBLE);
            mScoreTextView.setText(org.teldetix.video.StringIds.score_switch_text_record);
            mRightListTitle.setText(org.teldetix.video.StringIds.score_list_title_record);
        } else {
            mScoreRecord.setVisibility(View.INVISIBLE);
            mRankingRlv.setVisibility(View.VISIBLE);
            if (showSelfRank) {
                mSelfRecyclerView.setVisibility(View.VISIBLE);
            }
            mScoreTextView.setText(org.teldetix.video.StringIds.score_switch_text_ranking);
            mRightListTitle.setText(org.teldetix.video.StringIds.score_list_title_ranking);
        }
    }

    @Override
    public void dismiss() {
        // Closes the dialog first, then cancels the requests in slots 0 and 1 through the shared
        // HTTP manager; requests under any other key are only dropped from the map by clear.
        super.dismiss();
        if (mRequestMap != null) {
            if (mRequestMap.get(0) != null) {
                com.velreren.video.child.httpmanager.HttpManager.getInstance().cancel(mRequestMap.get(0));
            }
            if (mRequestMap.get(1) != null) {
                com.velreren.video.child.httpmanager.HttpManager.getInstance().cancel(mRequestMap.get(1));
            }
            mRequestMap.clear();
        }
        // The listener key is this dialog's hashCode as a decimal string, so a registration must
        // use the same key for this call to remove it.
        com.velreren.video.child.passport.PassportCallbackImpl.getInstance().unRegisterListener(hashCode() + "");
    }
}
