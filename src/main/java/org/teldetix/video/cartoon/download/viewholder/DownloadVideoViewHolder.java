/*
 * Displays one downloaded video in an album's list and plays it when its poster is tapped. bind
 * shows the poster and a title built from the episode number and subtitle. It also tags the poster
 * with the DownloadObject, which onClick reads back. A tap plays the video only if its download
 * status is FINISHED and its album is not blocked; otherwise it shows a toast and stops.
 */
package org.teldetix.video.cartoon.download.viewholder;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.customdialog.DialogManager;

import app.playback.PlayerStatisticsHelper;

import com.velreren.video.child.data.UserManager;
import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import app.child.growth.PlayDataHelper;

import app.merch.PlayerSessionManager;

import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;

import app.globals.AppContext;

public class DownloadVideoViewHolder extends DownloadBaseViewHolder<DownloadObject> {

    @BindView(R.id.mPoserFrescoImg)
    FrescoImageView mPoserFrescoImg;
    @BindView(R.id.mTitleTxt)
    TextView mTitleTxt;

    public DownloadVideoViewHolder(View view, int mode) {
        super(view, mode);
    }

    @OnClick(R.id.mPoserFrescoImg)
    public void onClick(View view) {

        if (view.getId() == R.id.mPoserFrescoImg) {
            // The dialog state is reset on every tap, before either check can return early.
            DialogManager.getInstance().setState(0);
            DownloadObject downloadObject = (DownloadObject) view.getTag();
            if (downloadObject.status != DownloadStatus.FINISHED) {
                ToastHelper.show(R.string.ivp_video_not_downloaded);
                return;
            }
            if (UserManager.getInstance().isAlbumBlocked(downloadObject.albumId)) {
                ToastHelper.show(R.string.ivp_oversea_unsupport_tips);
                return;
            }

            // Unlike the album holder, this path does not pause playback first, and its statistics
            // use 104 with 1 instead of 0.
            PlayData playData = new PlayData.PlayDataBuilder(downloadObject.albumId, downloadObject.tvId)
                    .setCtype(downloadObject.ctype).setLoadImage(downloadObject.imgUrl)
                    .setPlayMode(2)
                    .setTitle(downloadObject.getName())
                    .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(104, 1))
                    .build();
            // The ternary covers the whole || expression, so the flag is true only for a non-null
            // playData for which checkSameAlbum returns false.
            boolean isTrialWatchingEnd = playData == null || PlayDataHelper.checkSameAlbum(AppContext.getContext(), playData.getAlbumId(), mHashCode, false)
                    ? false : true;
            PlayerSessionManager.sharedInstance().setUiOption(mHashCode,isTrialWatchingEnd);
            PlayerUiHandler.getInstance(mHashCode).play(playData);
            PlayerUiHandler.getInstance(mHashCode).sendEmptyMessage(32);
        }
    }

    /** The adapter's bind call (the base holder's setItemData) shows the video. */
    @Override
    public void setItemData(DownloadObject downloadObject) {
        bind(downloadObject);
    }

    public void bind(DownloadObject downloadObject) {
        if (downloadObject != null) {
            mPoserFrescoImg.setImageUrl(downloadObject.imgUrl);

            // Falls back to text when subTitle is empty. Example: episode 3 with an empty subTitle
            // and text Pilot gives 3.Pilot.
            String info =  downloadObject.episode + "." + (StringUtils.isEmpty(downloadObject.subTitle)?downloadObject.text:downloadObject.subTitle);
            mTitleTxt.setText(info);
            mPoserFrescoImg.setTag(downloadObject);
        }
    }
}
