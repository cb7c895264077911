/*
 * Requests a VIP payment tip for the current video and shows the first returned tip once per
 * frequency window. requestTip first asks shouldSkipTip whether the tip type is hidden or already
 * shown, then sends the request with the album and video ids. On success, the first parsed tip is
 * shown as a top message for type 1 or, on a pad, as a dialog panel for type 2. The show methods
 * write the same user-video or user-day-album tag that shouldSkipTip reads, so checking and
 * marking must keep identical tag formats and keys.
 */
package app.vip.tip;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import logging.DebugLog;
import app.player.capability.PassportHelper2;
import app.player.solvevia.SolveViaTipRequest;
import app.solvevia.SolveViaTipModel;
import app.ui.panel.PanelItem;
import app.ui.panel.TipMessage;
import app.ui.panel.TipPanelSpec;
import app.ui2.SimpleInfoBoxHolder;
import app.brivolio.BrivoLioUtils;
import app.player11.PlayTools;
import app.player4.PlayerController;
import app.player4.PlayerViewCallback;
import app.playernetwork.facade.RequestFacade;
import app.res2.LayoutIds;
import com.velreren.video.child.R;
import gravity.PlayerTipShowUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import org.teldetix.video.mode.PlayerGlobals;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 视频会员付费提示请求
 */
public class VipPayTipProcessor {

    /**
     * Null arguments are tolerated. A null player context means nothing is skipped and nothing is
     * shown; a null callback only prevents showing.
     */
    public VipPayTipProcessor(PlayerController playerContext, PlayerViewCallback tipCallback) {
        this.playerContext = playerContext;
        this.tipCallback = tipCallback;
    }

    private PlayerController playerContext;
    private PlayerViewCallback tipCallback;

    /**
     * Overwritten by each successful response; only its first element is used.
     */
    private List<SolveViaTipModel> tipList;

    /**
     * Returns an empty string when the info, its album or its pid is null, so the tag still gets
     * its trailing part.
     */
    private String getAlbumPid(PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getAlbumInfo() == null)
            return "";
        String pidStr = playerInfo.getAlbumInfo().getPidStr();
        if (pidStr == null)
            pidStr = "";
        return pidStr;
    }

    // Type 1 is shown once per user and video, type 2 once per user, day and album.
    private boolean shouldSkipTip(int tipType) {
        if (playerContext == null) {
            return false;
        }
        boolean shouldSkip = false;
        if (tipType == 1) {
            // A viewport mode that hides tips skips both known types before any shown-check.
            if (PlayTools.isTipHiddenMode(playerContext.getPlayViewportMode())) {
                return true;
            }
            PlayerInfo playerInfo = playerContext.getCurrentPlayerInfo();
            // The tag is the user id and tv id joined by an underscore; showTopTip writes the same
            // tag and key after display.
            String tag = PassportHelper2.getUserId() + "_" + PlayerInfoUtils.getTvId(playerInfo);
            shouldSkip = PlayerTipShowUtils.isTipShown(tag, "video_vip_tip_uid_tvid");
        } else if (tipType == 2) {
            if (PlayTools.isTipHiddenMode(playerContext.getPlayViewportMode())) {
                return true;
            }
            PlayerInfo playerInfo = playerContext.getCurrentPlayerInfo();
            // In SimpleDateFormat, DD is the day of the year, so the stamp combines year, month
            // and day-of-year. It still changes daily and matches showDialogTip's identical
            // pattern.
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMDD", Locale.getDefault());
            String tag = PassportHelper2.getUserId() + "_" + dateFormat.format(new Date()) + "_" + getAlbumPid(playerInfo);
            shouldSkip = PlayerTipShowUtils.isTipShown(tag, "video_vip_tip_date_advanced_vod");
        } else {
            // Any type other than 1 or 2 is always skipped, so requestTip sends nothing.
            shouldSkip = true; //非指定的提示类型直接跳过
        }
        return shouldSkip;
    }

    /**
     * Marks the user-video tag only after handing the tip to the callback; with a null callback
     * nothing is shown or marked.
     */
    private void showTopTip(String content) {
        if (playerContext != null) {
            PanelItem<SimpleInfoBoxHolder> spec = new TipMessage();
            spec.setSubtitle(content);

            if (tipCallback != null) {
                tipCallback.showTip(spec);
                PlayerInfo playerInfo = playerContext.getCurrentPlayerInfo();
                String tag = PassportHelper2.getUserId() + "_" + PlayerInfoUtils.getTvId(playerInfo);
                PlayerTipShowUtils.markTipShown(tag, "video_vip_tip_uid_tvid");
            }
        }
    }

    private void showDialogTip(String content, int layoutType) {
        if (playerContext == null || tipCallback == null) {
            return;
        }
        TipPanelSpec spec = new TipPanelSpec();
        // The layer comes from the tip's layout type in the response.
        spec.setLayer(layoutType);
        // Inflates the tip layout against the given container without attaching it, sets the
        // captured text, and wraps the view in VipTipView.
        spec.setFactory((byActi, byRoot,byContainer) -> {
            LayoutInflater inflater = LayoutInflater.from(byActi);
            View layoutView = inflater.inflate(LayoutIds.vipTip, byContainer, false);
            TextView titleTv = layoutView.findViewById(R.id.tipTitle);
            titleTv.setText(content);
            return new VipTipView(byActi, byRoot, layoutView);
        });
        tipCallback.showTip(spec);


        PlayerInfo playerInfo = playerContext.getCurrentPlayerInfo();
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMDD", Locale.getDefault());
        String tag = PassportHelper2.getUserId() + "_" + dateFormat.format(new Date()) + "_" + getAlbumPid(playerInfo);
        PlayerTipShowUtils.markTipShown(tag, "video_vip_tip_date_advanced_vod");
    }


    /**
     * Sends the tip request unless the tip is hidden or already shown; params go to
     * SolveViaTipRequest unchanged.
     */
    public void requestTip(HashMap<String, String> params, int tipType) {
        //检查当前视频是否不符合展示条件
        if (shouldSkipTip(tipType)) {
            return;
        }
        // Shown state is checked here but written only on display, so several requests sent before
        // a response can all get through.
        SolveViaTipRequest request = new SolveViaTipRequest(params);
        //通用请求
        request.setMaxRetriesAndTimeout(3, 2000);

        // Failures only log in debug builds; no tip is shown and nothing is marked.
        org.teldetix.video.playernetwork.httprequest.RequestCallback httpCallback =
            new org.teldetix.video.playernetwork.httprequest.RequestCallback() {
            @Override
            public void onFail(int t, Object response) {
                if (DebugLog.isDebug()) {
                    DebugLog.i("VideoVipPayTipProcessor", "request video vip tip fail = ", "" + t);
                }
            }

            @Override
            public void onSuccess(int t, Object response) {
                if (request == null || response == null) {
                    return;
                }
                // The response is cast to String, and the same object is then passed to parseTips.
                String respStr = (String) response;
                if (TextUtils.isEmpty(respStr)) {
                    return;
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i("VideoVipPayTipProcessor", "request video vip tip success = ", respStr);
                }
                // An empty or null list, or a null first entry, shows nothing.
                tipList = request.parseTips(response);
                if (tipList == null || tipList.size() <= 0) {
                    return;
                }
                SolveViaTipModel firstTip = tipList.get(0);
                if (firstTip == null) {
                    return;
                }
                // On a pad, type 1 shows a top message and type 2 a dialog. Elsewhere only type 1
                // is shown, so a type 2 response is dropped; an empty title shows nothing in
                // either case.
                if(BrivoLioUtils.isPadCurrent()) {
                    if (tipType == 1) {
                        String title = firstTip.getTipsContent();
                        if (!TextUtils.isEmpty(title)) {
                            showTopTip(title);
                        }
                    } else if (tipType == 2) {
                        String title = firstTip.getTipsContent();
                        int layoutType = firstTip.getTipsLayoutType();
                        if (!TextUtils.isEmpty(title)) {
                            showDialogTip(title, layoutType);
                        }
                    }
                }else{
                    if (tipType == 1) {
                        String title = firstTip.getTipsContent();
                        if (!TextUtils.isEmpty(title)) {
                            showTopTip(title);
                        }
                    }
                }
            }
        };

        // Album and video ids fall back to empty strings when no player info is known.
        PlayerInfo playerInfo = playerContext != null ? playerContext.getCurrentPlayerInfo() : null;
        String albumId = "";
        String tvId = "";
        if (playerInfo != null) {
            if (playerInfo.getAlbumInfo() != null) {
                albumId = playerInfo.getAlbumInfo().getId();
            }
            if (playerInfo.getVideoInfo() != null) {
                tvId = playerInfo.getVideoInfo().getId();
            }
        }
        RequestFacade.sendRequest(PlayerGlobals.appContext, request, httpCallback, albumId, tvId, 99);
    }

}
