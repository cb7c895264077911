/*
 * Fills the text box's title with a next-item message built from PlayerInfo. A string template
 * chosen from download and network state is filled from the video's custom title, a recommendation
 * entry in the extra map, or album fields, and a cached download replaces that text. It also sets
 * the spec's display duration, shows a landscape-only image for recommendations and sends one of
 * three pingbacks. bindInfo runs after the base TextBoxHolder binding, so its title text replaces
 * what the base set.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.velreren.baselib.utils.ValueParser;

import java.util.HashMap;

import app.pingback.PlyModes;
import app.network5.NetworkUtils2;
import com.velreren.video.child.R;
import app.ui.panel.PlayerInfoTrack;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class NextTvBoxHolder extends TextBoxHolder<PlayerInfoTrack> {

    /**
     * Kept so that onStateChanged can show or hide the image again after a rotation. bindInfo
     * clears it first so an earlier item's image is not reused.
     */
    private String nextImageUrl = "";

    public NextTvBoxHolder(Activity activity, View parent, View root) {
        super(activity, parent, root);
    }

    private boolean bindInfo(PlayerInfoTrack spec, PlayerInfo playerInfo) {

        // Returns false, so the box is not shown, when the player, album or video info is missing.
        if (playerInfo == null) {
            return false;
        }
        PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
        PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        if (albumInfo == null || videoInfo == null) {
            return false;
        }

        int stringRes = R.string.nextTipLastView;
        String subtitle = null;
        DownloadObject obj = PlayerDownloadHelper.getFinishedDownloadObjectFromCache(PlayerInfoUtils.getAlbumId(playerInfo), PlayerInfoUtils.getTvId(playerInfo));
        // A cached download that is playing or finished picks the download template. Otherwise,
        // being connected while PlayerTrafficHelper reports mobile flow unavailable in fullscreen
        // picks another template. That template's own text becomes subtitle, which then replaces
        // the built message in titleView.
        if (obj != null && (obj.isDownloadPlay || obj.status == DownloadStatus.FINISHED)) {
            stringRes = R.string.playYourDownloadedVideo;
        } else if (NetworkUtils2.isNetworkConnected(activity) && !PlayerTrafficHelper.isMobileFlowAvailable() && spec.isFullscreen()) {
            stringRes = R.string.toastPlayFinishedUsingGoto;
            subtitle = activity.getString(stringRes);
        }

        // Offline auto-play overrides whichever template was chosen above.
        if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext()) && spec.isAutoPlay()) {
            stringRes = R.string.systemNext;
        }

        int cid = albumInfo.getCid();
        HashMap<String, String> extraMap = null;
        if (playerInfo.getExtraInfo() != null) {
            extraMap = playerInfo.getExtraInfo().getExtraMap();
        }

        Context context = QyContext.getAppContext();
        String message;
        boolean isRecommend = false;
        nextImageUrl = "";
        if (!TextUtils.isEmpty(videoInfo.getCustomTitle())) {
            message = context.getString(stringRes, videoInfo.getCustomTitle());
            titleView.setText(subtitle != null ? subtitle : message);
        } else if (extraMap != null && TextUtils.equals("1", extraMap.get("dataType"))) {
            String nextTvTip = extraMap.get("nextTvTip");
            titleView.setText(nextTvTip);
            // The extra map's countdown is in seconds, with 5 as the fallback, so "8" gives 8000
            // ms.
            spec.setDisplayDuration(ValueParser.toInt(extraMap.get("countdown"), 5) * 1000);

            nextImageUrl = extraMap.get("v2Img");
            // The image appears only in landscape. The empty message and isRecommend send this
            // case to the order pingback.
            if (!TextUtils.isEmpty(nextImageUrl) && host.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                icon.setImageURI(nextImageUrl);
                ViewUtils.visibleView(icon);
            } else {
                ViewUtils.goneView(icon);
            }
            message = "";
            isRecommend = true;

        } else {
            // For these cid values, a multi-episode album adds the episode order after its title.
            if (cid == 2 || cid == 4 || cid == 15) {
                if (albumInfo.getTotalTvs() > 1) {
                    message = context.getString(stringRes, albumInfo.getTitle() + " 第" + videoInfo.getOrder() + "集 ");
                } else {
                    message = context.getString(stringRes, albumInfo.getTitle());
                }

                // Blanks a message that comes out as the literal text "null".
                if ("null".equalsIgnoreCase(message)) {
                    message = "";
                }
            } else {
                String source;
                // For this album type, a non-empty year of "0" gives no year at all rather than
                // falling back to the other year fields. A non-empty year gains a trailing space.
                if (albumInfo.isBlk()) {
                    String yearStr = "";
                    if (!TextUtils.isEmpty(albumInfo.getYear())) {
                        if (!albumInfo.getYear().equals("0")) {
                            yearStr = albumInfo.getYear();
                        }
                    } else if (!TextUtils.isEmpty(albumInfo.getCnYear())) {
                        yearStr = albumInfo.getCnYear();
                    } else if (!TextUtils.isEmpty(albumInfo.getQiyiYear())) {
                        yearStr = albumInfo.getQiyiYear();
                    }
                    if (!TextUtils.isEmpty(yearStr)) yearStr += " ";
                    if (!TextUtils.isEmpty(albumInfo.getSourceText())) {
                        source = albumInfo.getSourceText() + " 第" + yearStr;
                    } else {
                        source = albumInfo.getTitle();
                    }
                } else if (!TextUtils.isEmpty(albumInfo.getShortTitle())) {
                    source = albumInfo.getShortTitle();
                } else {
                    source = albumInfo.getTitle();
                }
                message = context.getString(stringRes, !"null".equalsIgnoreCase(source) ? source : "");
            }

            titleView.setText(subtitle != null ? subtitle : message);
        }

        // Any cached download object, finished or not, replaces the title with its text, or with
        // obj.clm plus obj.year for variety-type downloads.
        if (obj != null) {
            String downloadText = obj.text;
            message = context.getString(stringRes, obj.displayType == DownloadObject.DisplayType.VARIETY_TYPE ? (obj.clm + " 第" + obj.year) : downloadText);
            titleView.setText(subtitle == null ? message : subtitle);
        }

        // Only an unset duration gets the default; autoHideDelay with 0 lines gives 3000 ms.
        if (spec.getDisplayDuration() <= 0) {
            spec.setDisplayDuration(autoHideDelay(message, 0));
        }

        // Recommendations send the order pingback and an enabled box sends the recommend pingback.
        // Every other case sends the lianbo pingback with cid, video id and album id.
        if (isRecommend) {
            int c1 = PlayerInfoUtils.getCid(host.getPlayerInfo());
            sendOrderPingback(host.getPlaylistId(), c1 + "");
        } else if (enabled) {
            sendRecommendPingback();
        } else {
            sendLianboPingback(String.valueOf(cid), videoInfo.getId(), albumInfo.getId());
        }

        PlayerSdkLog.d("PLAY_SDK_VIDEO_VIEW", " PlayerNextBoxHolder ", "; showNextTvBox : isRecommend ", isRecommend);

        return true;
    }

    /**
     * Each pingback sends a map with t = 21 and a block name through the same url type. This one
     * uses PlyModes.fullPly as rpage.
     */
    public static void sendRecommendPingback() {
        HashMap<String, String> map = new HashMap<>();
        map.put("t", "21");
        map.put("rpage", PlyModes.fullPly);
        map.put("block", "lianbo_bottom_layer");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Uses PlyModes.halfPly as rpage and adds the category, video and album ids.
     */
    public static void sendLianboPingback(String c1, String qpid, String aid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("t", "21");
        map.put("rpage", PlyModes.halfPly);
        map.put("block", "lianbo_bottom_layer");
        map.put("c1", c1);
        map.put("qpid", qpid);
        map.put("aid", aid);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    public static void sendOrderPingback(String sqpid, String sc1) {
        HashMap<String, String> map = new HashMap<>();
        map.put("t", "21");
        map.put("rpage", PlyModes.fullPly);
        map.put("block", "neworderplay");
        map.put("sqpid", sqpid);
        map.put("sc1", sc1);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    @Override
    protected boolean shouldDisplay(PlayerInfoTrack spec) {
        // && short-circuits, so bindInfo runs only when the base accepts the spec.
        return super.shouldDisplay(spec) && bindInfo(spec, spec.getPlayerInfo());
    }

    @Override
    public void onStateChanged(boolean immediate, boolean visible) {
        super.onStateChanged(immediate, visible);
        // Repeats the landscape-only image rule after rotations, using the url that bindInfo kept.
        if (!TextUtils.isEmpty(nextImageUrl) && host.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            icon.setImageURI(nextImageUrl);
            ViewUtils.visibleView(icon);
        } else {
            ViewUtils.goneView(icon);
        }
    }

    // Keeps the padding that the layout defines.
    @Override
    public void updatePadding() {
    }
}
