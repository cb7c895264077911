/*
 * Shows one downloaded episode as a cover and numbered title in a list cell with no sizing of its
 * own. bind stores the DownloadObject as the cover's tag. A tap reads it back and starts playback
 * on the player selected by the constructor's position, once the download is finished and its
 * album isn't restricted.
 */
package app.download.holder;

import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.child.growth.PlayDataHelper;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.dialog5.AccountGuard;

import com.velreren.video.child.R;


import app.playback.PlayerStatisticsHelper;

import app.merch.PlayerSessionManager;

import app.globals.AppContext;

public class EpisodeViewHolder extends BaseViewHolder<DownloadObject> {
    FrescoImageView cover;
    TextView title;

    public EpisodeViewHolder(View itemView, int position) {
        super(itemView, position);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        cover = (FrescoImageView) itemView.findViewById(R.id.waterFallImageView);
        title = (TextView) itemView.findViewById(R.id.title);
        if (cover != null) {
            cover.setOnClickListener(this::onClick);
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.waterFallImageView) {
            // This runs before the checks below, so it happens even for a tap that gets refused.
            AccountGuard.getInstance().play(0);
            DownloadObject task = (DownloadObject) view.getTag();
            // Any status other than FINISHED only shows a toast, and nothing reaches the player.
            if (task.status != DownloadStatus.FINISHED) {
                ToastUtils.show(R.string.download_unfinished);
                return;
            }
            if (UserControlDataOperator.getInstance().containsAlbum(task.albumId)) {
                ToastUtils.show(R.string.albumRestrictedTip);
                return;
            }
            PlayData playData = new PlayData.PlayDataBuilder(task.albumId, task.tvId)
                    .setCtype(task.ctype)
                    .setLoadImage(task.imgUrl)
                    .setPlayMode(2)
                    .setTitle(task.getName())
                    .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(104, 1))
                    .build();
            // True only when playData exists and checkSameAlbum reports a different album for this
            // position.
            boolean isContinuePlay = playData != null && !PlayDataHelper.checkSameAlbum(AppContext.getContext(),
                    playData.getAlbumId(), position, false);
            PlayerSessionManager.sharedInstance().setUiOption(position, isContinuePlay);
            PlayerUiHandler.getInstance(position).play(playData);
            // Message 32 follows play, after the session option is set just above.
            PlayerUiHandler.getInstance(position).sendEmptyMessage(32);
        }
    }

    public void bind(DownloadObject data) {
        if (data != null) {
            cover.setImageUrl(data.imgUrl);
            // The title reads episode, dot, then the subtitle, or the text when the subtitle is
            // empty: episode 2 with subtitle "Rain" gives "2.Rain".
            String title_text = data.episode + ".";
            if (TextHelper.isStringEmpty(data.subTitle)) {
                title_text += data.text;
            } else {
                title_text += data.subTitle;
            }
            title.setText(title_text);
            cover.setTag(data);
        }
    }
}
