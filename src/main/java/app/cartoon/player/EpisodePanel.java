/*
 * Clears the old-program card data and requests episode content for an album and video through the
 * per-player data manager, keeping the ids it last accepted. reset marks the panel cancelled and
 * drops the ids and activity, after which a failed request shows no toast. The flag is never set
 * back to false, so once reset, the panel stays silent.
 */
package app.cartoon.player;

import android.app.Activity;
import android.view.ViewGroup;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.child.growth.PlayerDataManager;
import app.child.growth.EpisodeCardDataManager;

import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.child.datahelper.INetReqCallback;

public class EpisodePanel extends PanelMsgUIBase {
    private String albumId;
    private String videoId;
    private boolean cancelled;

    /**
     * Static accessor that the anonymous callback in requestEpisodes uses to read the flag.
     */
    static boolean isCancelled(EpisodePanel episodePanel) {
        return episodePanel.cancelled;
    }

    @Override
    protected void initViews(ViewGroup viewGroup) {
    }

    protected EpisodePanel(Activity activity, int playerId, ViewGroup viewGroup) {
        super(activity, playerId, viewGroup);
    }

    /**
     * Called from the controller's onPausePlayback teardown; cancelled is set first, so a request
     * still in flight skips its failure toast.
     */
    protected void reset() {
        this.cancelled = true;
        this.albumId = null;
        this.videoId = null;
        this.activity = null;
    }

    public void requestEpisodes(String albumId, String videoId) {
        PlayerDataManager.getInstance(this.playerId).requestContent(albumId, videoId, new INetReqCallback() {
            @Override
            public void onFail(ResultCode resultCode, Object obj) {
                // A failure that arrives after reset shows nothing.
                if (!EpisodePanel.isCancelled(EpisodePanel.this)) {
                    ToastUtils.showShortText("选集数据加载失败！");
                }
            }

            @Override
            public void onSuccess(Object obj) {
                EpisodePanel.isCancelled(EpisodePanel.this);
            }
        }, null);
    }

    public void playVideo(String albumId, String videoId) {
        // If either id fails the isNullString check, the call does nothing: the card is kept and
        // no request is sent.
        if (!TextHelper.isNullString(albumId) && !TextHelper.isNullString(videoId)) {
            EpisodeCardDataManager card = PlayerDataManager.getInstance(this.playerId).getDataMgr(CardInternalNameEnum.play_old_program);
            // The old-program card is cleared before the new request, so its earlier content is
            // dropped first.
            if (card != null) {
                card.clearCard();
            }
            this.albumId = albumId;
            this.videoId = videoId;
            requestEpisodes(this.albumId, this.videoId);
        }
    }
}
