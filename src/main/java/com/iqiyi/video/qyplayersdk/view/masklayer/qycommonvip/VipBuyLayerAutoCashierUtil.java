/*
 * Runs three automatic purchase countdowns: on a purchase button, on a cashier entry, and on an
 * intercept button. Each starts by cancelling whatever countdown is in the shared timer field, so
 * starting one flow silently stops any other. While counting, the button label gets a seconds
 * suffix. On finish the flow either reports a "click" through ResultCallback or opens a split or
 * vertical cashier. It then calls the matching clear method, which restores the label and changes
 * the data so the same flow will not start again.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.os.CountDownTimer;

import app.screen.ScreenUtil;

import java.util.HashMap;
import java.util.List;

import app.brivolio.BrivoLioUtils;

import app.activity.ActShowUtil;
import app.activity.AutoTimesUtil;
import logging.DebugLog;
import app.pingback7.InteractPingback;
import app.utils.SharedPrefs;
import app.util8.ParseUtil;
import app.util8.TimeUtil;
import org.velreren.basecore.imageloader.ImageLoader;

import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.QiyiComBuyData;
import org.velreren.android.corejar.model.EvveNiaButton;
import org.velreren.android.corejar.model.VipMultipleData;
import org.velreren.video.router.registry.RegistryBean;

import router.registry.RegistryJsonCodec;

import com.velreren.video.child.R;

import app.callback.ResultCallback;

/**
 * Drives the automatic countdowns that open a purchase flow on their own. It holds at most one
 * running CountDownTimer countdown: every show method cancels the previous one before starting its
 * own, and every clear method cancels it and sets the field to null.
 */
public class VipBuyLayerAutoCashierUtil {
    /**
     * The one countdown shared by all three flows. It is null when idle, and only the show methods
     * assign it.
     */
    private CountDownTimer autoCashierTimer;
    /**
     * Preference key under which the button flow stores the tvid it last fired for, so the same
     * video never gets a second automatic button pull in a row.
     */
    private static final String show_auto_button_last_tvid = "show_auto_button_last_tvid";
    /**
     * Preference key holding the button flow's daily counter, stored as today + "&" + count.
     */
    private static final String show_auto_button_times = "show_auto_button_times";

    /**
     * Sends the automatic-entry block pingback. The frequency flag is "1" only when a countdown
     * really starts, and "0" for every early exit in showAutoFromCashier.
     */
    private void sendAutoPingback(QiyiComBuyData mQiyiComBuyData, boolean realAuto, String rpage, String aid, String blockType, String yvipType, boolean isFullScreenPlaying){
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("s2", aid);
        extraParams.put("s3", blockType);
        extraParams.put("s4", yvipType);
        extraParams.put("frequency", realAuto ? "1" : "0");
        // On a pad, split mode follows the caller's full-screen flag. On other devices it follows
        // the current screen orientation.
        boolean isSplitShow = BrivoLioUtils.isPadCurrent() ? isFullScreenPlaying : ScreenUtil.isLandscapeScreen();
        // The two branches are exclusive. Only the full (split) or the half (vertical) block is
        // reported, and only if its response has cover data.
        if (isSplitShow && mQiyiComBuyData.cashierResponse != null && mQiyiComBuyData.cashierResponse.hasCoverDataForFirstInterface()) {
            InteractPingback.sendBlockShowPingback(rpage, "contentbuy_autoenter_full", mQiyiComBuyData.cashierResponse, extraParams);
        }
        if (!isSplitShow && mQiyiComBuyData.verticalCashierResponse != null && mQiyiComBuyData.verticalCashierResponse.hasCoverDataForFirstInterface()) {
            InteractPingback.sendBlockShowPingback(rpage, "contentbuy_autoenter_half", mQiyiComBuyData.verticalCashierResponse, extraParams);
        }
    }

    /**
     * Shows the in-place landscape cashier panel. It reports "split" with the cashier URL first,
     * "back" when the back view is tapped, and "blurBg" once the header texts are filled. The
     * callback receiver is expected to perform those actions.
     */
    private void showSplitCashier(final Activity activity, final QiyiComBuyData mQiyiComBuyData, final String rpage,
                                  final String aid, final String blockType, final String yvipType, final String videotitle,
                                  RelativeLayout mSplitView,final ResultCallback callback) {
        DebugLog.log("viptagplayer", "showSplitCashier");
        if (mSplitView == null || mQiyiComBuyData == null) {
            return;
        }

        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("url", mQiyiComBuyData.cashierUrl);
            callback.onResult("split", bundle);
        }

        // Returning true from the touch listener consumes every touch on the panel, so touches
        // never reach the player views beneath it.
        mSplitView.setVisibility(View.VISIBLE);
        mSplitView.setOnTouchListener((v, event) -> true);
        mSplitView.findViewById(R.id.split_view_back).setOnClickListener(v -> {
            if (callback != null) {
                callback.onResult("back", null);
            }
        });
        TextView split_view_title = mSplitView.findViewById(R.id.split_view_title);
        TextView split_view_tip = mSplitView.findViewById(R.id.split_view_tip);
        TextView split_view_subtitle = mSplitView.findViewById(R.id.split_view_subtitle);
        ImageView rights_1 = mSplitView.findViewById(R.id.split_view_rights_1);
        ImageView rights_2 = mSplitView.findViewById(R.id.split_view_rights_2);
        ImageView rights_3 = mSplitView.findViewById(R.id.split_view_rights_3);
        ImageView rights_4 = mSplitView.findViewById(R.id.split_view_rights_4);

        split_view_title.setText(videotitle);
        split_view_tip.setText(mQiyiComBuyData.getHeadViewingTip());
        String assetTip = mQiyiComBuyData.getHeadAssetTip();
        // The asset tip wins when present; an empty asset tip falls back to the subheading.
        split_view_subtitle.setText(TextUtils.isEmpty(assetTip) ? mQiyiComBuyData.getHeadSubheading() : assetTip);

        if (callback != null) {
            callback.onResult("blurBg", null);
        }

        // A null or empty list gives 0. Up to four icons are shown in list order, and extra
        // entries are ignored. With three entries, for example, rights_1 to rights_3 are loaded
        // and rights_4 is left as it was.
        final int rightsSize = mQiyiComBuyData.getRightsPerceptionReses() == null ? 0 : mQiyiComBuyData.getRightsPerceptionReses().isEmpty() ? 0 : mQiyiComBuyData.getRightsPerceptionReses().size();
        if (rightsSize > 0) {
            if (rights_1 != null) {
                // The icon value goes into the view tag, and ImageLoader.displayFromTag then
                // displays the image from that tag.
                rights_1.setTag(mQiyiComBuyData.getRightsPerceptionReses().get(0).getIcon());
                ImageLoader.displayFromTag(rights_1);
            }
            if (rightsSize >= 2 && rights_2 != null) {
                rights_2.setTag(mQiyiComBuyData.getRightsPerceptionReses().get(1).getIcon());
                ImageLoader.displayFromTag(rights_2);
            }
            if (rightsSize >= 3 && rights_3 != null) {
                rights_3.setTag(mQiyiComBuyData.getRightsPerceptionReses().get(2).getIcon());
                ImageLoader.displayFromTag(rights_3);
            }
            if (rightsSize >= 4 && rights_4 != null) {
                rights_4.setTag(mQiyiComBuyData.getRightsPerceptionReses().get(3).getIcon());
                ImageLoader.displayFromTag(rights_4);
            }
        }
        // Keys s2 to s4 carry the values the caller passed as s2 to s4 in showAutoFromCashier.
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("s2", aid);
        extraParams.put("s3", blockType);
        extraParams.put("s4", yvipType);


        InteractPingback.sendShowPingback(rpage, "contentbuy_autoenter_full", "contentbuy_autoenterin_full", mQiyiComBuyData.cashierResponse, extraParams);
    }

    /**
     * Opens the portrait cashier. One URL form is handed back through the callback; any other form
     * goes to the cover page built from verticalCashierResponse.
     */
    private void showVerticalCashier(final Activity activity, final QiyiComBuyData mQiyiComBuyData, final String rpage,
                                     final String aid, final String blockType, final String yvipType, final ResultCallback callback) {
        DebugLog.log("viptagplayer", "showVerticalCashier");
        if (mQiyiComBuyData == null) {
            return;
        }
        RegistryBean registryBean;
        // Only a URL that parses into a RegistryBean with url "100" and pluginName "1003" takes
        // the callback path labelled "neiqian". An empty URL or a parse that gives null falls
        // through to showFirstCover.
        if (!TextUtils.isEmpty(mQiyiComBuyData.verticalCashierUrl) && (registryBean = RegistryJsonCodec.fromJson(mQiyiComBuyData.verticalCashierUrl)) != null && "100".equals(registryBean.url)
                && "1003".equals(registryBean.pluginName)) {
            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", mQiyiComBuyData.verticalCashierUrl);
                callback.onResult("neiqian", bundle);
            }
        } else {
            ActShowUtil.showFirstCover(activity, "", aid, blockType, yvipType, null, mQiyiComBuyData.verticalCashierResponse, "linkType");
        }
        // The show pingback is sent on both branches, after the cashier has been requested.
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("s2", aid);
        extraParams.put("s3", blockType);
        extraParams.put("s4", yvipType);
        InteractPingback.sendShowPingback(rpage, "contentbuy_autoenter_half", "contentbuy_autoenterin_half", mQiyiComBuyData.verticalCashierResponse, extraParams);

    }


    /**
     * Stops the button countdown and undoes its label change. Button text set during ticks is kept
     * in the tag, so the tag is where the original label is read back from.
     */
    public void clearAutoFromButton(QiyiComBuyData mQiyiComBuyData, TextView mPurchaseBtn, TextView mLeftPurchaseBtn) {
        if (autoCashierTimer != null) {
            autoCashierTimer.cancel();
            autoCashierTimer = null;
        }
        // Setting autoPullStyle to 0 on every purchase entry disqualifies them from both
        // showAutoFromButton, which needs 2, and showAutoFromCashier, which needs 1.
        if (mQiyiComBuyData != null && mQiyiComBuyData.getPurchaseData() != null) {
            for (int i = 0; i < mQiyiComBuyData.getPurchaseData().size(); i++) {
                mQiyiComBuyData.getPurchaseData().get(i).autoPullStyle = 0;
            }
        }

        // Only one button is restored: the first visible one whose tag is a non-empty String. A
        // button that never ticked has no String tag and is left unchanged.
        if (mPurchaseBtn != null && mPurchaseBtn.getVisibility() == View.VISIBLE && mPurchaseBtn.getTag() instanceof String) {
            String text = (String) mPurchaseBtn.getTag();
            if (!TextUtils.isEmpty(text)) {
                mPurchaseBtn.setText(text);
            }
        } else if (mLeftPurchaseBtn != null && mLeftPurchaseBtn.getVisibility() == View.VISIBLE && mLeftPurchaseBtn.getTag() instanceof String) {
            String text = (String) mLeftPurchaseBtn.getTag();
            if (!TextUtils.isEmpty(text)) {
                mLeftPurchaseBtn.setText(text);
            }
        }
    }

    /**
     * Clears the cashier countdown after it fires or is cancelled.
     */
    public void clearAutoFromCashier(final QiyiComBuyData mQiyiComBuyData, TextView mRightPurchaseBtn, TextView mLeftPurchaseBtn) {
        if (autoCashierTimer != null) {
            autoCashierTimer.cancel();
            autoCashierTimer = null;
        }
        // Emptying both URLs makes a later showAutoFromCashier compute a time of -1 and return
        // early, so the auto cashier fires at most once per data object.
        if (mQiyiComBuyData != null) {
            mQiyiComBuyData.verticalCashierUrl = "";
            mQiyiComBuyData.cashierUrl = "";
        }

        if (mRightPurchaseBtn != null && mRightPurchaseBtn.getVisibility() == View.VISIBLE && mRightPurchaseBtn.getTag() instanceof String) {
            String text = (String) mRightPurchaseBtn.getTag();
            if (!TextUtils.isEmpty(text)) {
                mRightPurchaseBtn.setText(text);
            }
        } else if (mLeftPurchaseBtn != null && mLeftPurchaseBtn.getVisibility() == View.VISIBLE && mLeftPurchaseBtn.getTag() instanceof String) {
            String text = (String) mLeftPurchaseBtn.getTag();
            if (!TextUtils.isEmpty(text)) {
                mLeftPurchaseBtn.setText(text);
            }
        }
    }

    /**
     * Stops the intercept countdown.
     */
    public void clearAutoFromIntercept(final VipMultipleData data, TextView mPurchaseBtn) {
        if (autoCashierTimer != null) {
            autoCashierTimer.cancel();
            autoCashierTimer = null;
        }
        // A negative autopulltime fails the first check in showAutoFromIntercept, so this flow
        // will not start again for the same data.
        if (data != null) {
            data.autopulltime = -1;
        }
        // Here the tag is a EvveNiaButton, not a String, so the label comes from its text field.
        if (mPurchaseBtn != null && mPurchaseBtn.getVisibility() == View.VISIBLE && mPurchaseBtn.getTag() instanceof EvveNiaButton) {
            EvveNiaButton evveNiaButton = (EvveNiaButton) mPurchaseBtn.getTag();
            String text = evveNiaButton.text;
            if (!TextUtils.isEmpty(text)) {
                mPurchaseBtn.setText(text);
            }
        }
    }

    /**
     * Returns "" when no countdown is started, "0" when the daily limit has been reached, and "1"
     * when the countdown has started. Preconditions are checked in order: data present,
     * supportAutoPull, autoPullStyle exactly 2, a non-negative autoPullCountDown, a visible
     * button, and a tvid different from the last one used.
     */
    public String showAutoFromButton(final Activity activity, final QiyiComBuyData mQiyiComBuyData, QYPurchaseInfo currentQYPurchaseInfo,
                                     final String rpage, final String aid, final String blockType, final String blockArea, final String blockRseat,
                                     final String tvid, final TextView mPurchaseBtn, final ResultCallback callback) {
        DebugLog.log("viptagplayer", "showAutoFromButton,inner");
        if (mQiyiComBuyData == null || currentQYPurchaseInfo == null) {
            return "";
        }

        if (!currentQYPurchaseInfo.supportAutoPull) {
            return "";
        }

        if(currentQYPurchaseInfo.autoPullStyle != 2){
            return "";
        }

        final int autopulltime = currentQYPurchaseInfo.autoPullCountDown;
        final int mTime = autopulltime;
        if (autopulltime < 0) {
            return "";
        }
        if (mPurchaseBtn.getVisibility() != View.VISIBLE) {
            DebugLog.log("viptagplayer", "showAutoFromButton,false1");
            return "";
        }
        //限制播放次数
        String lastTvid = SharedPrefs.getDefaultString(activity, show_auto_button_last_tvid, "");
        // An empty stored tvid never blocks, so the very first run on a device always passes this
        // check.
        if (!TextUtils.isEmpty(lastTvid) && lastTvid.equals(tvid)) {
           DebugLog.log("viptagplayer", "showAutoFromButton,false2");
           return "";
        }
        // The counter only applies when the stored value contains today's string. On a new day the
        // count starts again from 0.
        String today = TimeUtil.today();
        String times = SharedPrefs.getDefaultString(activity, show_auto_button_times, "");
        int currentcount = 0;
        if (!TextUtils.isEmpty(times)) {
            if (times.contains(today) && times.contains("&")) {
                // The count is the part after "&", and a non-number parses to 0. For example, a
                // stored count of 3 with autoPullNumOneDay 3 returns "0" without starting a timer.
                currentcount = ParseUtil.parseIntOrDefault(times.split("&")[1], 0);
                if (currentcount >= currentQYPurchaseInfo.autoPullNumOneDay) {
                   DebugLog.log("viptagplayer", "showAutoFromButton,false3");
                    return "0";
                }
            }
        }

        // The incremented count is only written in onFinish. A countdown that is cancelled early
        // therefore does not use up one of the day's runs.
        final int currentcount2 = currentcount + 1;
        // The current label is captured before any tick appends seconds to it, and is restored at
        // every ending.
        final String text = mPurchaseBtn.getText().toString();
        if (autoCashierTimer != null) {
            autoCashierTimer.cancel();
            autoCashierTimer = null;
        }
       DebugLog.log("viptagplayer", "showAutoFromButton,inner,ok");
        // A countdown of 5 gives a 5000 ms timer with 1000 ms ticks.
        autoCashierTimer = new CountDownTimer(mTime * 1000, 1 * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows (remaining + 1000) / 1000 seconds. With 4300 ms left, that is
                // 5300 / 1000 = 5, displayed as "label 5s". The tag keeps the bare label so
                // clearAutoFromButton can restore it.
                if (millisUntilFinished + 1000 > 999) {
                    mPurchaseBtn.setText(text + " " + (millisUntilFinished + 1000L) / 1000 + "s");
                    mPurchaseBtn.setTag(text);
                } else {
                    mPurchaseBtn.setText(text);
                }
            }

            @Override
            public void onFinish() {

                // The finishing work is posted to the main looper, so the label change, the
                // callback and the preference writes run on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mPurchaseBtn.setText(text);
                        // The click is skipped if a clear method has already set the field to null
                        // before this runnable runs.
                        if (callback != null && autoCashierTimer != null) {
                           DebugLog.log("viptagplayer", "showAutoFromButton,inner,ok2");
                            callback.onResult("click", null);
                        }
                        // Today's count and the tvid are recorded even when the click was skipped,
                        // because these two writes sit outside the null check.
                        SharedPrefs.putDefaultString(activity, show_auto_button_times, today + "&" + currentcount2);
                        SharedPrefs.putDefaultString(activity, show_auto_button_last_tvid, tvid);
                        // A null left button is passed because this flow only ever changes the one
                        // purchase button.
                        clearAutoFromButton(mQiyiComBuyData, mPurchaseBtn, null);
                    }
                });
            }
        };
        autoCashierTimer.start();
        return "1";
    }

    /**
     * Counts down on the right or left purchase button and then opens the cashier that matches the
     * device and orientation. Every early return still sends the auto pingback with frequency "0".
     */
    public void showAutoFromCashier(final Activity activity, final QiyiComBuyData mQiyiComBuyData,
                                    final String rpage, final String s2, final String s3, final String s4, final String aid,
                                    TextView mRightPurchaseBtn, TextView mLeftPurchaseBtn, RelativeLayout mSplitView, final String videotitle,
                                    final ResultCallback callback,boolean isFullScreenPlaying) {
        DebugLog.log("viptagplayer", "showAutoFromCashier,inner");
        if (mQiyiComBuyData == null) {
            return;
        }
        String uniqueId = aid;
        // AutoTimesUtil decides, per aid and SCENE3, whether another automatic jump is allowed.
        // Each successful finish adds one through addTimes.
        if (!AutoTimesUtil.canJump(AutoTimesUtil.SCENE3, uniqueId)) {
           DebugLog.log("viptagplayer", "showAutoFromCashier,can't jump");
            sendAutoPingback(mQiyiComBuyData, false, rpage, s2, s3, s4, isFullScreenPlaying);
            return;
        }

        // The countdown length comes from the URL that matches the current orientation. If that
        // URL is empty, the time is -1, even when the other orientation's URL is set.
        final int mTime;
        if (ScreenUtil.isLandscapeScreen() && !TextUtils.isEmpty(mQiyiComBuyData.cashierUrl)) {
            mTime = mQiyiComBuyData.cashierCountTime;
        } else if (!ScreenUtil.isLandscapeScreen() && !TextUtils.isEmpty(mQiyiComBuyData.verticalCashierUrl)) {
            mTime = mQiyiComBuyData.verticalCashierCountTime;
        } else {
            mTime = -1;
        }

        if (mTime < 0) {
           DebugLog.log("viptagplayer", "showAutoFromCashier,time is -1");
            sendAutoPingback(mQiyiComBuyData, false, rpage, s2, s3, s4, isFullScreenPlaying);
            return;
        }

        if (TextUtils.isEmpty(mQiyiComBuyData.verticalCashierUrl) && TextUtils.isEmpty(mQiyiComBuyData.cashierUrl)) {
           DebugLog.log("viptagplayer", "showAutoFromCashier,url is null");
            sendAutoPingback(mQiyiComBuyData, false, rpage, s2, s3, s4, isFullScreenPlaying);
            return;
        }

        boolean isRightBtn = true;
        boolean isTrigger = false;
        // The first purchase entry is tied to the right button and the second to the left. The
        // right one wins when both qualify; each needs supportAutoPull, autoPullStyle exactly 1
        // and a visible button.
        List<QYPurchaseInfo> purchases = mQiyiComBuyData.getPurchaseData();
        if (purchases != null && purchases.size() > 0) {
            if (purchases.get(0) != null && purchases.get(0).supportAutoPull && purchases.get(0).autoPullStyle == 1
                    && mRightPurchaseBtn != null && mRightPurchaseBtn.getVisibility() == View.VISIBLE) {
                isRightBtn = true;
                isTrigger = true;
            } else if (purchases.size() > 1 && purchases.get(1) != null && purchases.get(1).supportAutoPull && purchases.get(1).autoPullStyle == 1
                    && mLeftPurchaseBtn != null && mLeftPurchaseBtn.getVisibility() == View.VISIBLE) {
                isRightBtn = false;
                isTrigger = true;
            }
        }
        if (!isTrigger) {
            sendAutoPingback(mQiyiComBuyData, false, rpage, s2, s3, s4, isFullScreenPlaying);
            return;
        }

        String text = (isRightBtn ? mRightPurchaseBtn.getText() : mLeftPurchaseBtn.getText()).toString();

        if (autoCashierTimer != null) {
            autoCashierTimer.cancel();
            autoCashierTimer = null;
        }

        // The frequency "1" pingback goes out when the countdown starts, not when the cashier
        // opens.
        sendAutoPingback(mQiyiComBuyData, true, rpage, s2, s3, s4, isFullScreenPlaying);

        final boolean isRightBtn2 = isRightBtn;
        autoCashierTimer = new CountDownTimer(mTime * 1000, 1 * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks use the same seconds formula as the button flow. The bare label is stored
                // as the tag on the chosen button only.
                if (millisUntilFinished + 1000 > 999) {
                    if (isRightBtn2) {
                        mRightPurchaseBtn.setText(text + " " + (millisUntilFinished + 1000L) / 1000 + "s");
                        mRightPurchaseBtn.setTag(text);
                    } else {
                        mLeftPurchaseBtn.setText(text + " " + (millisUntilFinished + 1000L) / 1000 + "s");
                        mLeftPurchaseBtn.setTag(text);
                    }
                } else {
                    if (isRightBtn2) {
                        mRightPurchaseBtn.setText(text);
                    } else {
                        mLeftPurchaseBtn.setText(text);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (isRightBtn2) {
                    mRightPurchaseBtn.setText(text);
                } else {
                    mLeftPurchaseBtn.setText(text);
                }

                // The target is chosen at finish time, not at start. A pad goes by the full-screen
                // flag; other devices re-check orientation and URL. If the orientation has turned
                // to one whose URL is empty, no cashier is shown.
                if(BrivoLioUtils.isPadCurrent()){
                    if(isFullScreenPlaying)
                        showSplitCashier(activity, mQiyiComBuyData, rpage, s2, s3, s4, videotitle, mSplitView, callback);
                    else
                        showVerticalCashier(activity, mQiyiComBuyData, rpage, s2, s3, s4, callback);
                }else{
                    if (ScreenUtil.isLandscapeScreen() && !TextUtils.isEmpty(mQiyiComBuyData.cashierUrl)) {
                        showSplitCashier(activity, mQiyiComBuyData, rpage, s2, s3, s4, videotitle, mSplitView, callback);
                    } else if (!ScreenUtil.isLandscapeScreen() && !TextUtils.isEmpty(mQiyiComBuyData.verticalCashierUrl)) {
                        showVerticalCashier(activity, mQiyiComBuyData, rpage, s2, s3, s4, callback);
                    }
                }

                // Clearing runs after the cashier call, since it empties the URLs that the show
                // methods read.
                clearAutoFromCashier(mQiyiComBuyData, mRightPurchaseBtn, mLeftPurchaseBtn);
                // The jump is counted for this aid after the finish, whether or not a cashier was
                // actually shown.
                AutoTimesUtil.addTimes(AutoTimesUtil.SCENE3, aid);
            }
        };
        autoCashierTimer.start();
    }

    /**
     * Starts the intercept countdown from VipMultipleData and reports "click" when it ends.
     */
    public void showAutoFromIntercept(Context context, final VipMultipleData data, final TextView mPurchaseBtn,
                                      final ResultCallback callback) {
        DebugLog.log("viptagplayer", "showAutoFromIntercept,inner");
        // A countdown needs autopulltime of at least 0 and either autopullbottomtext or
        // autopullbutton equal to "1".
        if (data == null || data.autopulltime < 0 || (!"1".equals(data.autopullbottomtext) && !"1".equals(data.autopullbutton))) {
            return;
        }
        final int autopulltime = data.autopulltime;
        final int mTime = autopulltime;
        if (mPurchaseBtn.getVisibility() != View.VISIBLE) {
            DebugLog.log("viptagplayer", "showAutoFromIntercept,false1");
            return;
        }
        String text = mPurchaseBtn.getText().toString();
        if (autoCashierTimer != null) {
            autoCashierTimer.cancel();
            autoCashierTimer = null;
        }

        // Only autopullbutton "1" shows seconds on the button. With only autopullbottomtext "1",
        // the timer runs with the label unchanged but still fires the click.
        final boolean isbutton = "1".equals(data.autopullbutton);

        DebugLog.log("viptagplayer", "showAutoFromIntercept,inner,ok");
        // Unlike the other two flows, ticks here set no tag. clearAutoFromIntercept therefore
        // restores the label only when the button's tag is already an EvveNiaButton.
        autoCashierTimer = new CountDownTimer(mTime * 1000, 1 * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isbutton) {
                    if (millisUntilFinished + 1000 > 999) {
                        mPurchaseBtn.setText(text + " " + (millisUntilFinished + 1000L) / 1000 + "s");
                    } else {
                        mPurchaseBtn.setText(text);
                    }
                }
            }

            @Override
            public void onFinish() {

                // As in the button flow, the finish work is posted to the main looper. Here the
                // click is sent whenever a callback exists, without checking the timer field.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mPurchaseBtn.setText(text);
                        if (callback != null) {
                           DebugLog.log("viptagplayer", "showAutoFromIntercept,inner,ok2");
                            callback.onResult("click", null);
                        }
                        // Clearing sets autopulltime to -1, so the same data object cannot start
                        // another intercept countdown.
                        clearAutoFromIntercept(data, mPurchaseBtn);
                    }
                });
            }
        };
        autoCashierTimer.start();
    }

}
