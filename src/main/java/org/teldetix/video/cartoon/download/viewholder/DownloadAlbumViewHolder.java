/*
 * Displays one album card in the download grid and reacts to taps on its poster. bind fills in the
 * poster, title and video count, and stores the card as the poster's tag, which onClick reads
 * back. A card holding a single video is played at once. A card with more videos makes
 * PlayerUiHandler open panel 1003 with argument 4, passing the card as payload.
 */
package org.teldetix.video.cartoon.download.viewholder;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.playback.PlayerStatisticsHelper;

import com.velreren.video.child.data.UserManager;
import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import app.child.growth.PlayDataHelper;

import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.download.exbean.DownloadObject;

import utils.ToastHelper;

import app.globals.AppContext;

public class DownloadAlbumViewHolder extends DownloadBaseViewHolder<DownloadCard> {

    @BindView(R.id.mPoserFrescoImg)
    FrescoImageView mPoserFrescoImg;
    @BindView(R.id.mTitleTxt)
    TextView mTitleTxt;
    @BindView(R.id.mFlagTxt)
    TextView mFlagTxt;
    @BindView(R.id.mSizeLayout)
    RelativeLayout mSizeLayout;


    public DownloadAlbumViewHolder(View view, int mode) {
        super(view, mode);
    }

    @OnClick(R.id.mPoserFrescoImg)
    public void onClick(View view) {
        if (view.getId() == R.id.mPoserFrescoImg) {
            // Relies on bind having stored the card as the poster's tag.
            DownloadCard card = (DownloadCard) view.getTag();
            if(card.videoSize == 1){// 只有一个视频
                // With one video, mRunningVideo is that video, because buildCards sets it to the
                // album's first object.
                DownloadObject downloadObject = card.mRunningVideo.getDownloadObj();
                if (UserManager.getInstance().isAlbumBlocked(downloadObject.albumId)) {
                    ToastHelper.show(R.string.albumRestrictedTip);
                    return;
                }
                // Current playback is paused before the new PlayData is handed to the player.
                PlayerUiHandler.getInstance(mHashCode).pausePlayback(true,0, true);
                PlayData playData = new PlayData.PlayDataBuilder(downloadObject.albumId, downloadObject.tvId)
                        .setCtype(downloadObject.ctype).setLoadImage(downloadObject.imgUrl)
                        .setPlayMode(2)
                        .setTitle(downloadObject.getName())
                        .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(104, 0))
                        .build();
                // The ternary applies to the whole || expression. The flag is true only when
                // playData is non-null and checkSameAlbum returns false for its album ID and this
                // holder's mHashCode.
                boolean isTrialWatchingEnd = playData == null || PlayDataHelper.checkSameAlbum(AppContext.getContext(), playData.getAlbumId(), mHashCode, false)
                        ? false : true;
                // The UI option is set before play, so it is already in place when play runs.
                PlayerSessionManager.sharedInstance().setUiOption(mHashCode,isTrialWatchingEnd);
                PlayerUiHandler.getInstance(mHashCode).play(playData);
                PlayerUiHandler.getInstance(mHashCode).sendEmptyMessage(32);

            }else {
                PlayerUiHandler.getInstance(mHashCode).obtainMessage(25, 1003, 4, card).sendToTarget();
            }
        }
    }

    /** The adapter's bind call (the base holder's setItemData) shows the card. */
    @Override
    public void setItemData(DownloadCard downloadCard) {
        bind(downloadCard);
    }

    public void bind(DownloadCard downloadCard) {
        if (downloadCard != null) {
            mPoserFrescoImg.setImageUrl(downloadCard.mRunningVideo.getDownloadObj().imgUrl);
            mTitleTxt.setText(downloadCard.name);
            mFlagTxt.setText(downloadCard.videoSize + "");
            mSizeLayout.setVisibility(View.VISIBLE);
            mPoserFrescoImg.setTag(downloadCard);
        }
    }
}
