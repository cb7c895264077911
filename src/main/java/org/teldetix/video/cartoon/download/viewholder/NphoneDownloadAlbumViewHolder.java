/*
 * Phone-layout album card for the download grid, sized so that two items plus spacing fill the
 * screen width. The constructor resizes the item and its poster, and bind fills the views and tags
 * the poster with the card. setItemMargins splits the column gap between neighbouring items. A
 * poster tap plays a single-video card directly, as the other album holder does. For a multi-video
 * card it instead dispatches a PlayerIntent through PlayerStore to switch to panel 4, rather than
 * sending a handler message.
 */
package org.teldetix.video.cartoon.download.viewholder;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.teldetix.video.portrait.redux.PlayerIntent;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.util6.ScreenUtils;
import utils.ToastHelper;

import app.globals.AppContext;

public class NphoneDownloadAlbumViewHolder extends DownloadBaseViewHolder<DownloadCard> {

    @BindView(R.id.mPoserFrescoImg)
    FrescoImageView mPoserFrescoImg;
    @BindView(R.id.mTitleTxt)
    TextView mTitleTxt;
    @BindView(R.id.mFlagTxt)
    TextView mFlagTxt;
    @BindView(R.id.mSizeLayout)
    RelativeLayout mSizeLayout;


    public NphoneDownloadAlbumViewHolder(View view, int mode) {
        super(view, mode);
        // Runs during construction, so the sizes are set once per holder, not on each bind.
        adjustItemWidth(itemView);
    }

    //动态调整图片宽高适配不同屏幕大小
    private void adjustItemWidth(View view) {
        // Example: a 1080 px screen with page_margin 40 and item_spacing 20 leaves 1080 - 80 - 20
        // = 980. That gives a width of 490 and a height of (int)(490 / 1.77) = 276.
        float widthPx = ScreenUtils.getInstance().getScreenWidth() - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.page_margin) * 2
                - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.item_spacing);
        int width = (int) widthPx / 2;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A detached item view may have no params yet. RecyclerView.LayoutParams is a
        // MarginLayoutParams, so setItemMargins can still cast the new params.
        if(layoutParams == null){
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);

        int height = (int) (width / 1.77f);
        // Skipped when the poster field is still null at construction time.
        if (mPoserFrescoImg != null) {
            ViewGroup.LayoutParams params = mPoserFrescoImg.getLayoutParams();
            params.width = width;
            params.height = height;
            mPoserFrescoImg.setLayoutParams(params);
        }
    }

    @OnClick(R.id.mPoserFrescoImg)
    public void onClick(View view) {

        if (view.getId() == R.id.mPoserFrescoImg) {
            DownloadCard card = (DownloadCard) view.getTag();
            // Same single-video path as the album holder: a blocked album gets a toast; otherwise
            // playback pauses and the video plays with statistics 104 and 0.
            if(card.videoSize == 1){
                DownloadObject downloadObject = card.mRunningVideo.getDownloadObj();
                if (UserManager.getInstance().isAlbumBlocked(downloadObject.albumId)) {
                    ToastHelper.show(R.string.albumRestrictedTip);
                    return;
                }
                PlayerUiHandler.getInstance(mHashCode).pausePlayback(true,0, true);
                PlayData playData = new PlayData.PlayDataBuilder(downloadObject.albumId, downloadObject.tvId)
                        .setCtype(downloadObject.ctype).setLoadImage(downloadObject.imgUrl)
                        .setPlayMode(2)
                        .setTitle(downloadObject.getName())
                        .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(104, 0))
                        .build();
                boolean isTrialWatchingEnd = playData == null || PlayDataHelper.checkSameAlbum(AppContext.getContext(), playData.getAlbumId(), mHashCode, false)
                        ? false : true;
                PlayerSessionManager.sharedInstance().setUiOption(mHashCode,isTrialWatchingEnd);
                PlayerUiHandler.getInstance(mHashCode).play(playData);
                PlayerUiHandler.getInstance(mHashCode).sendEmptyMessage(32);

            }else {
                PlayerIntent.DownloadPanel.SwitchToPanel intent = new PlayerIntent.DownloadPanel.SwitchToPanel(4,card);
                // The switch is dropped without notice when no PlayerStore instance exists.
                if(PlayerStore.Companion.getInstance() != null) {
                    PlayerStore.Companion.getInstance().dispatch(intent);
                }
            }
        }
    }

    /** The list's bind call (the base holder's setItemData) shows the card. */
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

    /**
     * Even positions get half the spacing on the right and odd ones on the left. Two neighbours in
     * a row are therefore separated by the full item_spacing that adjustItemWidth subtracted.
     * Example: item_spacing 20 gives a margin of 10, so positions 0 and 1 meet with a 20 px gap.
     * This split assumes two items per row.
     */
    public void setItemMargins(int position) {
        int margin = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.item_spacing) / 2;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Without params nothing changes; the cast above requires the params to be
        // MarginLayoutParams.
        if (layoutParams != null) {
            if (position % 2 == 0) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = margin;
            } else {
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = margin;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }
}
