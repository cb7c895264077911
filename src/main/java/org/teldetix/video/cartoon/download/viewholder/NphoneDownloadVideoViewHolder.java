/*
 * View holder for one downloaded video in a two-column grid. The constructor sizes the row and its
 * cover from the screen width. setItemData hands each DownloadObject to bindData, which shows the
 * cover and title and stores the object as the poster's tag. Tapping the poster reads that tag
 * back in onClick and, for a finished download whose album is not blocked, builds PlayData and
 * starts playback through the PlayerUiHandler keyed by mHashCode. setItemMargins splits the column
 * gap between the two neighbours by position.
 */
package org.teldetix.video.cartoon.download.viewholder;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;

import app.globals.AppContext;

public class NphoneDownloadVideoViewHolder extends DownloadBaseViewHolder<DownloadObject> {
    @BindView(R.id.download_poster_img)
    FrescoImageView mPoserFrescoImg;
    @BindView(R.id.download_title_txt)
    TextView mTitleTxt;

    public NphoneDownloadVideoViewHolder(View itemView, int entryType) {
        super(itemView, entryType);
        //动态设置itemView的宽度和高度
        setupItemSize(itemView);
    }


    /**
     * Width is the screen width minus two side margins and one gap, halved; e.g. a 1080 px screen
     * with 30 px margins and 20 px spacing gives (1080-60-20)/2 = 500 px, and the cover height
     * becomes (int)(500/1.77) = 282 px.
     */
    private void setupItemSize(View itemView) {
        int totalWidth = ScreenUtils.getInstance().getScreenWidth();
        int itemTotalWidth = totalWidth - 2 * AppContext.getContext().getResources()
                .getDimensionPixelSize(R.dimen.item_side_margin) - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.item_spacing);
        int itemWidth = itemTotalWidth / 2;

        //设置itemView的宽度
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            // A view not yet attached may have no params, so wrap-content RecyclerView params are
            // created before the width is applied.
            params = new RecyclerView.LayoutParams(-2,-2);
        }
        params.width = itemWidth;
        itemView.setLayoutParams(params);


        //设置封面的宽度和高度
        int itemHeight = (int) (itemWidth / 1.77f);
        // If the poster field is not yet set when this runs from the constructor, only the row
        // width changes and the cover keeps its layout size.
        if (null != mPoserFrescoImg) {
            ViewGroup.LayoutParams layoutParams = mPoserFrescoImg.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            mPoserFrescoImg.setLayoutParams(layoutParams);
        }

    }


    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.download_poster_img) {// 点击图片 播放
            DialogManager.getInstance().setState(0);
            //点击播放view的tag存储的是DownloadObject
            DownloadObject downloadObject = (DownloadObject) view.getTag();
            // The tag is the DownloadObject stored by bindData; only a FINISHED download is
            // played, and any other status only shows a toast.
            if (downloadObject.status == DownloadStatus.FINISHED) {
                // A blocked album stops here with a toast, before any player or session state is
                // touched.
                if(UserManager.getInstance().isAlbumBlocked(downloadObject.albumId)){
                    ToastHelper.showToast(R.string.album_blocked_tip);
                    return;
                }
                PlayData mPlayData = new PlayData.PlayDataBuilder(downloadObject.albumId, downloadObject.tvId)
                        .setCtype(downloadObject.ctype)
                        .setLoadImage(downloadObject.imgUrl)
                        .setPlayType(2).setTitle(downloadObject.getName()).setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(104, 1)).build();
                // True only when PlayDataHelper.checkSameAlbum reports a different album for this
                // mHashCode; the flag is handed to the session before play starts.
                boolean shouldUpdateHistory = (mPlayData != null && !PlayDataHelper.checkSameAlbum(AppContext.getContext(), mPlayData.getAlbumId(), mHashCode, false));
                PlayerSessionManager.sharedInstance().setUiOption(mHashCode, shouldUpdateHistory);

                PlayerUiHandler.getInstance(mHashCode).play(mPlayData);
                PlayerUiHandler.getInstance(mHashCode).sendEmptyMessage(32);
            } else {
                ToastHelper.showToast(R.string.download_not_finished);
            }
        }

    }

    /** The list's bind call (the base holder's setItemData) shows the video. */
    @Override
    public void setItemData(DownloadObject downloadObject) {
        bindData(downloadObject);
    }

    public void bindData(DownloadObject downloadObject) {
        if (null != downloadObject) {
            //设置封面、集数和标题
            mPoserFrescoImg.setImageUrl(downloadObject.imgUrl);

            //先取episode，如果subTitle没有，取text
            String title = downloadObject.episode + "." + (StringUtils.isEmpty(downloadObject.subTitle) ? downloadObject.text : downloadObject.subTitle);
            mTitleTxt.setText(title);
            mPoserFrescoImg.setTag(downloadObject);
        }
    }

    /**
     * 设置item的边距
     */
    public void setItemMargins(int position) {
        int margin = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.item_spacing) / 2;

        ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();

        if (itemParams != null) {
            // Even positions are the left column and get half the spacing on their right, odd ones
            // on their left; e.g. 20 px spacing gives 10 px + 10 px, the same 20 px gap removed in
            // setupItemSize.
            if (position % 2 == 0) {
                itemParams.leftMargin = 0;
                itemParams.rightMargin = margin;
            } else {
                itemParams.leftMargin = margin;
                itemParams.rightMargin = 0;
            }

            itemView.setLayoutParams(itemParams);
        }
    }

}
