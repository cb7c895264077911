/*
 * Lets the user pick a quality and download the currently playing video. After the view is
 * inflated, initViews finds the close button, quality panel and rate group, then refreshRateViews
 * fills the group's child buttons from a rate list chosen by the current code rate type and
 * highlights the selected rate. startDownload(position) reads the same rateList by index, so
 * refreshRateViews must have filled it first. A download request passes login, live, count-limit
 * and mobile-network checks before it is dispatched. It is then recorded and the per-day count
 * kept in preferences is updated.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import hessian._R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.teldetix.video.player.LoginManager;
import org.teldetix.video.player.PlayerManager;
import org.teldetix.video.playlogic.PlayControlLogic;
import org.teldetix.video.ui.VideoUiController;
import org.velreren.android.corejar.CollectionManager;
import org.velreren.android.corejar.CommonConstants;
import org.velreren.android.corejar.common.RateConstants;
import org.velreren.android.corejar.deliver.controller.BaiduStatisticsController;
import logging.DebugLog;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.android.corejar.model.PlayerToDownloadParams;
import org.velreren.android.corejar.player.PlayerDispatcher;
import org.velreren.android.corejar.prefs.PreferenceUtils;
import org.velreren.android.resource.StringIds;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.basecore.utils.ResourcesTool;
import org.velreren.basecore.uiutils.UIUtils;

public class SingleDownloadFragment extends Fragment {
    public Button closeButton;
    public View qualityPanel;
    public RadioGroup rateGroup;
    private Activity activity;
    private VideoUiController downloadController;

    /**
     * Rate entries for the current video, built by refreshRateViews; entry i is shown on child i
     * of rateGroup, and startDownload takes the r_t of entry position as the download rate.
     */
    private List<_R> rateList;

    /**
     * Returns early when there is no play data or it is empty, which leaves rateList and the
     * buttons as they were; otherwise the list is reused by clearing it instead of reallocating.
     */
    private void refreshRateViews() {
        if (PlayerManager.getInstance().playData == null || PlayerManager.getInstance().playData.isEmpty()) {
            return;
        }
        if (rateList == null) {
            rateList = new ArrayList<_R>();
        } else {
            rateList.clear();
        }
        // Both TS code rate types read ts_res and both PPS types read pps_res; any other type
        // reads res. A null source leaves the list empty, so the second loop hides every child.
        if (PlayControlLogic.CodeRateType.CONSTRUCTION_TS_CODERATE == PlayControlLogic.getInstance().getCodeRateType() || PlayControlLogic.CodeRateType.BIGCORE_TS_CODERATE == PlayControlLogic.getInstance().getCodeRateType()) {
            if (PlayerManager.getInstance().playData.getVideo().ts_res != null) {
                rateList.addAll(PlayerManager.getInstance().playData.getVideo().ts_res);
            }
        } else if (PlayControlLogic.CodeRateType.CONSTRUCTION_PPS_CODERATE == PlayControlLogic.getInstance().getCodeRateType() || PlayControlLogic.CodeRateType.BIGCORE_PPS_CODERATE == PlayControlLogic.getInstance().getCodeRateType()) {
            if (PlayerManager.getInstance().playData.getVideo().pps_res != null) {
                rateList.addAll(PlayerManager.getInstance().playData.getVideo().pps_res);
            }
        } else {
            if (PlayerManager.getInstance().playData.getVideo().res != null) {
                rateList.addAll(PlayerManager.getInstance().playData.getVideo().res);
            }
        }
        // The stored selected rate for this album and video; each entry's r_t is compared to it to
        // choose the selected or the normal background.
        int currentRate = PlayerManager.getInstance().getSelectedRate(PlayerManager.getInstance().playData.getAlbum()._id, PlayerManager.getInstance().playData.getVideo()._id);
        for (int i = 0; i < rateList.size(); i++) {
            _R r = rateList.get(i);
            // Entries whose rt is 0 are skipped, so their child keeps its earlier text and
            // visibility, but later entries still use their own index i.
            if (r.rt == 0) {
                continue;
            }
            // rateGroup needs at least as many children as rateList has entries; for a larger
            // index getChildAt returns null and setText would throw.
            TextView rateButton = (TextView) rateGroup.getChildAt(i);
            rateButton.setText(CommonConstants.appContext.getString(ResourcesTool.getResourceIdForString(RateConstants.getRateResId(r))));
            rateButton.setVisibility(View.VISIBLE);
            // The tag carries the entry's index in rateList.
            rateButton.setTag(i);

            if (currentRate == r.r_t) {
                rateButton.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_quality_selected"));
            } else {
                rateButton.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_episode_item_bg"));
            }
            rateButton.setOnClickListener(new RateClickListener(this));
        }
        // Hides the children that have no entry, e.g. 3 rates and 5 children hides children 3 and
        // 4.
        for (int i = rateList.size(); i < rateGroup.getChildCount(); i++) {
            rateGroup.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void initViews(View parentView) {
        closeButton = (Button) parentView.findViewById(ResourcesTool.getResourceIdForID("downLoadClose"));
        qualityPanel = parentView.findViewById(ResourcesTool.getResourceIdForID("qualityPanel"));
        rateGroup = (RadioGroup) parentView.findViewById(ResourcesTool.getResourceIdForID("download_portrait_rate_group"));
        // The listener is removed before clearCheck, so clearing the old checked button is not
        // reported to any listener.
        rateGroup.setOnCheckedChangeListener(null);
        rateGroup.clearCheck();
        refreshRateViews();
    }

    /**
     * Uses the activity cached in onCreateView, so it is only meaningful after the view has been
     * created.
     */
    public boolean isNetworkOff() {
        return NetWorkTypeUtils.getNetworkStatus(activity) == NetworkStatus.OFF;
    }

    /**
     * Returns true only when the request is dispatched. A login in progress, too many unfinished
     * downloads, or 2G/3G without the setting each show a toast and return false; a live video
     * returns false silently; an already-downloading video shows a toast and returns false.
     */
    public boolean startDownload(final int position) {
        boolean success = false;
        if (LoginManager.getInstance().isLogining()) {
            UIUtils.toast(activity, ResourcesTool.getResourceIdForString("play_logining"));
            return false;
        } else if (PlayerManager.getInstance().isLive()) {
            return false;
        }
        if (CommonConstants.getCollectionManager().getData() == null) {
        }
        // The stored date and count are read before any check; the date is later compared with
        // today's yyyy-MM-dd string to decide whether the daily count restarts.
        String downloadDate = PreferenceUtils.getString(CommonConstants.appContext, "");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        int downloadCount = PreferenceUtils.getInt(CommonConstants.appContext, 0);
        DebugLog.log("devuser", "downloadCount=" + CollectionManager.downloadCount);
        // Only when the in-memory count reaches the limit is the dispatcher asked for the
        // unfinished count; a non-Integer reply counts as 0. Example: limit 5, count 5, unfinished
        // 3 goes on; unfinished 5 is refused.
        if (CollectionManager.downloadCount >= CollectionManager.downloadLimit) {
            PlayerToDownloadParams pdp = new PlayerToDownloadParams(PlayerToDownloadParams.ACTION.getUnFinishedCount);
            int downloadSize = 0;
            Object downloadSizeObject;
            downloadSizeObject = PlayerDispatcher.getInstance().dispatch(4287, null, null, new Object[]{pdp});
            if (downloadSizeObject instanceof Integer) {
                downloadSize = (Integer) downloadSizeObject;
            }
            DebugLog.log("devuser", "downloadSize = " + downloadSize);
            if (downloadSize >= CollectionManager.downloadLimit) {
                UIUtils.toast(CommonConstants.appContext, CommonConstants.appContext.getString(StringIds.downloadLimitTip, CollectionManager.downloadLimit));
                return false;
            }
        }
        // On 2G or 3G the download goes on only when the string setting equals "1".
        if (NetworkStatus.MOBILE_2G == NetWorkTypeUtils.getNetworkStatus(activity) || NetworkStatus.MOBILE_3G == NetWorkTypeUtils.getNetworkStatus(activity)) {
            if (!"1".equals(PreferenceUtils.getStringSetting(activity, ""))) {
                UIUtils.toast(activity, activity.getString(ResourcesTool.getResourceIdForString("phone_download_notification_mobile_net_content2"), 10));
                return false;
            }
        }
        if (!PlayerManager.getInstance().isDownloading(PlayerManager.getInstance().playData.getAlbum()._id, PlayerManager.getInstance().playData.getVideo()._id)) {
            // Login is checked again right before dispatching the download.
            if (LoginManager.getInstance().isLogining()) {
                UIUtils.toast(activity, ResourcesTool.getResourceIdForString("play_logining"));
                return false;
            } else {
                // position must be a valid rateList index; its r_t is the rate passed to the
                // dispatcher.
                PlayerDispatcher.getInstance().dispatch(4200, PlayerManager.getInstance().playData, downloadController.getVideoView(),
                        new Object[]{PlayerManager.getInstance().playData.getVideo(),
                                activity,
                                PlayerManager.getInstance().playData.getAlbum()._id,
                                rateList.get(position).r_t});
                // Raises the in-memory count used by the limit check and stores a DOWNLOAD record
                // keyed "albumId~videoId".
                CollectionManager.downloadCount++;
                CollectionManager.getInstance().addRecord("DOWNLOAD",
                        PlayerManager.getInstance().playData.getAlbum()._id + "~" + PlayerManager.getInstance().playData.getVideo()._id,
                        new DownloadObject(PlayerManager.getInstance().playData.getAlbum()._id,
                                PlayerManager.getInstance().playData.getVideo()._id,
                                PlayerManager.getInstance().playData.getVideo()._v));

                // A new day restarts the count: a stored date from yesterday with count 4 becomes
                // today with count 1, while a stored date of today with count 4 becomes 5.
                if (!downloadDate.equals(df.format(new Date()))) {
                    PreferenceUtils.putString(CommonConstants.appContext, df.format(new Date()));
                    CommonConstants.getCollectionManager().setTodayDownloadCount(1);
                    PreferenceUtils.putInt(CommonConstants.appContext, 1);
                } else {
                    PreferenceUtils.putInt(CommonConstants.appContext, ++downloadCount);
                    CommonConstants.getCollectionManager().setTodayDownloadCount(downloadCount);
                }

                //刷新ui;
                rateGroup.getChildAt(position).setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_quality_selected"));

                // The statistics event name depends on orientation; its label is the orientation
                // label followed by the chosen button's text.
                if (PlayerManager.getInstance().isLandscape()) {
                    BaiduStatisticsController.onEvent(CommonConstants.appContext, "M_PLA_LANDSCAPE",
                            CommonConstants.appContext.getString(StringIds.landscapeDownloadLabel)
                                    + ((TextView) rateGroup.getChildAt(position)).getText());
                } else {
                    BaiduStatisticsController.onEvent(CommonConstants.appContext, "M_PLA_VERTICAL",
                            CommonConstants.appContext.getString(StringIds.verticalDownloadLabel)
                                    + ((TextView) rateGroup.getChildAt(position)).getText());
                }
                success = true;
            }
        } else {
            UIUtils.toast(activity, ResourcesTool.getResourceIdForString("phone_download_limit_already_finish"));
        }
        return success;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached here because isNetworkOff and startDownload use it for network status and toasts.
        activity = getActivity();
        return inflater.inflate(ResourcesTool.getResourceIdForLayout("player_single_download_fragment"), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Missing play data is treated the same as an offline video.
        boolean isLocalVideo = PlayerManager.getInstance().playData == null || PlayerManager.getInstance().playData.isOffline();
        if (isLocalVideo && isNetworkOff()) {
        }
    }//end onResume()

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs once the inflated view exists, so findViewById can find the panel's
        // children.
        initViews(view);
    }

}
