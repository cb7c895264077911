/*
 * Shows one downloaded episode in a two-column grid, sizing each cell from the screen width at
 * construction. Tapping the cover plays the episode only if its download is finished and its album
 * isn't restricted. bind stores the DownloadObject as the cover's tag for onClick to read. The
 * adapter calls applyGridMargin to split the column gap between neighbouring cells.
 */
package app.download.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.child.growth.PlayDataHelper;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.ScreenUtils;

import app.dialog5.AccountGuard;

import com.velreren.video.child.R;


import app.playback.PlayerStatisticsHelper;

import app.merch.PlayerSessionManager;

import app.globals.AppContext;

public class EpisodeGridViewHolder extends BaseViewHolder<DownloadObject> {
    FrescoImageView cover;
    TextView title;

    public EpisodeGridViewHolder(View itemView, int position) {
        super(itemView, position);
        bindViews(itemView);
        applyLayoutSize(itemView);
    }

    private void bindViews(View itemView) {
        cover = (FrescoImageView) itemView.findViewById(R.id.waterFallImageView);
        title = (TextView) itemView.findViewById(R.id.title);
        if (cover != null) {
            cover.setOnClickListener(this::onClick);
        }
    }

    /**
     * Takes off both side paddings and one inner gap, then halves the rest. With a width of 1080,
     * padding 24 and gap 16: (1080 - 48 - 16) / 2 = 508 wide, and the cover becomes 508 / 1.77 =
     * 287 high after truncation.
     */
    private void applyLayoutSize(View itemView) {
        int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        // two columns between the side paddings and the gap between them
        int spanWidth = (screenWidth - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.download_recycle_view_padding) * 2
                - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.download_grid_item_space)) / 2;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // A holder not yet attached may have no params; the new ones get a wrap-content height,
        // and only the width is set.
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
        layoutParams.width = spanWidth;
        itemView.setLayoutParams(layoutParams);

        int coverHeight = (int) (spanWidth / 1.77f);
        if (cover != null) {
            ViewGroup.LayoutParams coverLayoutParams = cover.getLayoutParams();
            coverLayoutParams.width = spanWidth;
            coverLayoutParams.height = coverHeight;
            cover.setLayoutParams(coverLayoutParams);
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.waterFallImageView) {
            // This call comes before the status and restriction checks, so it runs even when the
            // tap is refused.
            AccountGuard.getInstance().play(0);
            DownloadObject task = (DownloadObject) view.getTag();
            // Any status other than FINISHED, such as a partial download, only shows a toast.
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
            boolean isContinuePlay = playData != null && !PlayDataHelper.checkSameAlbum(AppContext.getContext(),
                    playData.getAlbumId(), position, false);
            PlayerSessionManager.sharedInstance().setUiOption(position, isContinuePlay);
            PlayerUiHandler.getInstance(position).play(playData);
            PlayerUiHandler.getInstance(position).sendEmptyMessage(32);
        }
    }

    public void bind(DownloadObject data) {
        if (data != null) {
            cover.setImageUrl(data.imgUrl);
            // The title is the episode number, a dot, then the subtitle, or the plain text when
            // the subtitle is empty: episode 5 with no subtitle gives "5." plus the text.
            String titleText = data.episode + ".";
            if (TextHelper.isStringEmpty(data.subTitle)) {
                titleText += data.text;
            } else {
                titleText += data.subTitle;
            }
            title.setText(titleText);
            cover.setTag(data);
        }
    }

    /**
     * The parameter hides the position field. Even positions (left column) get a right margin and
     * odd ones a left margin, each half the gap, so a gap of 16 gives 8 on each side and 16
     * between the pair. Nothing changes when the params are null.
     */
    public void applyGridMargin(int position) {
        int space = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.download_grid_item_space) / 2;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (layoutParams != null) {
            if (position % 2 == 0) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = space;
            } else {
                layoutParams.leftMargin = space;
                layoutParams.rightMargin = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }
}
