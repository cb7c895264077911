package org.teldetix.video.cartoon.download.viewholder;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import holder.BaseViewHolder;

import com.velreren.video.child.data.UserManager;
import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import carddata.PlayDataFactory;

import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.download.exbean.DownloadObject;

import utils.ToastHelper;

import strings.ToastStrings;

import statistics.StatisticsBuilder;

import app.globals.AppContext;

/**
 * Grid cell for one album card. A tap plays the video directly when the album has one video,
 * otherwise it opens the album's list.
 */
public class DownloadAlbumViewHolder extends BaseViewHolder<DownloadCard> {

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
            // The card comes from the tag set in bind().
            DownloadCard card = (DownloadCard) view.getTag();
            if(card.videoSize == 1){// 只有一个视频
                DownloadObject downloadObject = card.mRunningVideo.getDownloadObj();
                // For a blocked album, a toast is shown and nothing plays.
                if (UserManager.getInstance().isAlbumBlocked(downloadObject.albumId)) {
                    ToastHelper.show(ToastStrings.album_unavailable);
                    return;
                }
                // The player is prepared before the play data is built and handed over.
                PlayerUiHandler.getInstance(mode).preparePlay(true,0, true);
                PlayData playData = new PlayData.Builder(downloadObject.albumId, downloadObject.tvId)
                        .ctype(downloadObject.ctype).imgUrl(downloadObject.imgUrl)
                        .playType(2)
                        .title(downloadObject.getName())
                        .statistics(StatisticsBuilder.create(104, 0))
                        .build();
                // True only when playData is non-null and isPlayLimited returns false.
                boolean isTrialWatchingEnd = playData == null || PlayDataFactory.isPlayLimited(AppContext.getContext(), playData.getAlbumId(), mode, false)
                        ? false : true;
                PlayerSessionManager.sharedInstance().updatePlayState(mode,isTrialWatchingEnd);
                PlayerUiHandler.getInstance(mode).setPlayData(playData);
                PlayerUiHandler.getInstance(mode).sendEmptyMessage(32);

            }else {
                // With more than one video, message 25 with 1003 and 4 carries the card to the
                // player handler.
                PlayerUiHandler.getInstance(mode).obtainMessage(25, 1003, 4, card).sendToTarget();
            }
        }
    }

    /**
     * A null card leaves the cell's previous content. The poster's tag is what onClick reads.
     */
    public void bind(DownloadCard downloadCard) {
        if (downloadCard != null) {
            mPoserFrescoImg.loadUrl(downloadCard.mRunningVideo.getDownloadObj().imgUrl);
            mTitleTxt.setText(downloadCard.name);
            mFlagTxt.setText(downloadCard.videoSize + "");
            mSizeLayout.setVisibility(View.VISIBLE);
            mPoserFrescoImg.setTag(downloadCard);
        }
    }
}
