/*
 * Shows a DownloadCard as a cover, title, count and info row, and turns a cover tap into playback
 * or a message to the player UI. bind stores the card as the cover's tag, and onClick reads it
 * back from there. The constructor's position selects which PlayerUiHandler and session option
 * each tap drives.
 */
package app.download.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.child.growth.PlayDataHelper;

import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.util6.ToastUtils;

import com.velreren.video.child.R;


import app.playback.PlayerStatisticsHelper;

import app.merch.PlayerSessionManager;

import app.globals.AppContext;

public class CardViewHolder extends BaseViewHolder<DownloadCard> {
    FrescoImageView cover;
    TextView title;
    TextView countText;
    RelativeLayout infoLayout;

    public CardViewHolder(View itemView, int position) {
        super(itemView, position);
        bindViews(itemView);
    }

    /**
     * Views are looked up once per holder; the click is wired only when the layout contains the
     * cover view.
     */
    private void bindViews(View itemView) {
        cover = (FrescoImageView) itemView.findViewById(R.id.waterFallImageView);
        title = (TextView) itemView.findViewById(R.id.title);
        countText = (TextView) itemView.findViewById(R.id.countText);
        infoLayout = (RelativeLayout) itemView.findViewById(R.id.infoLayout);
        if (cover != null) {
            cover.setOnClickListener(this::onClick);
        }
    }

    /**
     * The card comes from the cover tag set in bind. A card with videoSize 1 is played at once;
     * any other size posts message 25 (arg1 1003, arg2 4, obj card) to the handler instead.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.waterFallImageView) {
            DownloadCard card = (DownloadCard) view.getTag();
            if (card.videoSize == 1) {
                DownloadObject task = card.mRunningVideo.getDownloadObj();
                // An album in the restricted set stops here with a toast, before playback is
                // paused or anything is sent to the handler.
                if (UserControlDataOperator.getInstance().containsAlbum(task.albumId)) {
                    ToastUtils.show(R.string.albumRestrictedTip);
                    return;
                }
                // The running playback is paused before the new PlayData is built and played.
                PlayerUiHandler.getInstance(position).pausePlayback(true, 0, true);
                PlayData playData = new PlayData.PlayDataBuilder(task.albumId, task.tvId)
                        .setCtype(task.ctype)
                        .setLoadImage(task.imgUrl)
                        .setPlayMode(2)
                        .setTitle(task.getName())
                        .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(104, 0))
                        .build();
                // True only when playData was built and checkSameAlbum reports a different album
                // for this position.
                boolean isContinuePlay = playData != null && !PlayDataHelper.checkSameAlbum(AppContext.getContext(),
                        playData.getAlbumId(), position, false);
                PlayerSessionManager.sharedInstance().setUiOption(position, isContinuePlay);
                PlayerUiHandler.getInstance(position).play(playData);
                // Message 32 is sent after play, so the handler receives it with the new data
                // already queued.
                PlayerUiHandler.getInstance(position).sendEmptyMessage(32);
                return;
            }
            // several videos in the card: ask the player UI to show the card's details
            PlayerUiHandler.getInstance(position).obtainMessage(25, 1003, 4, card).sendToTarget();
        }
    }

    public void bind(DownloadCard data) {
        if (data != null) {
            // The cover image comes from the card's running video, not from the card itself.
            DownloadObject downloadObj = data.mRunningVideo.getDownloadObj();
            cover.setImageUrl(downloadObj.imgUrl);
            title.setText(data.name);
            // The count is shown as plain digits, so a card of 3 videos reads "3".
            countText.setText(data.videoSize + "");
            infoLayout.setVisibility(View.VISIBLE);
            cover.setTag(data);
        }
    }
}
