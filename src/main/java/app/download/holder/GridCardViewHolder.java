/*
 * Shows a DownloadCard as one cell of a two-column grid, with its width and cover height set from
 * the screen width at construction. bind stores the card in the cover's tag. A tap plays a
 * single-video card directly; for larger cards it dispatches a panel switch through the
 * PlayerStore. The adapter's applyGridMargin call splits the column gap between the two cells of a
 * row.
 */
package app.download.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.child.growth.PlayDataHelper;

import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.portrait.redux.PlayerIntent;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.util6.ToastUtils;
import app.util6.ScreenUtils;

import com.velreren.video.child.R;


import app.playback.PlayerStatisticsHelper;

import app.merch.PlayerSessionManager;

import app.globals.AppContext;

public class GridCardViewHolder extends BaseViewHolder<DownloadCard> {
    FrescoImageView cover;
    TextView title;
    TextView countText;
    RelativeLayout infoLayout;

    public GridCardViewHolder(View itemView, int position) {
        super(itemView, position);
        bindViews(itemView);
        applyLayoutSize(itemView);
    }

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
     * The width is (screen - 2 × padding - gap) / 2. For example, (720 - 32 - 12) / 2 = 338, and
     * the cover height is 338 / 1.77, truncated to 190.
     */
    private void applyLayoutSize(View itemView) {
        int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        // two columns between the side paddings and the gap between them
        int spanWidth = (screenWidth - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.download_recycle_view_padding) * 2
                - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.download_grid_item_space)) / 2;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Params that don't exist yet are created with a wrap-content height, and only the width
        // is overwritten.
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
        layoutParams.width = spanWidth;
        itemView.setLayoutParams(layoutParams);

        // The float division keeps the width-to-height ratio at 1.77 before truncation to whole
        // pixels.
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
            DownloadCard card = (DownloadCard) view.getTag();
            // Only a single-video card plays directly. Its restricted-album check comes first and
            // returns before the current playback is paused.
            if (card.videoSize == 1) {
                DownloadObject task = card.mRunningVideo.getDownloadObj();
                if (UserControlDataOperator.getInstance().containsAlbum(task.albumId)) {
                    ToastUtils.show(R.string.albumRestrictedTip);
                    return;
                }
                // Pausing the running playback comes before the new PlayData is built and handed
                // to play.
                PlayerUiHandler.getInstance(position).pausePlayback(true, 0, true);
                PlayData playData = new PlayData.PlayDataBuilder(task.albumId, task.tvId)
                        .setCtype(task.ctype)
                        .setLoadImage(task.imgUrl)
                        .setPlayMode(2)
                        .setTitle(task.getName())
                        .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(104, 0))
                        .build();
                // True only when playData was built and checkSameAlbum reports a different album
                // for this player position.
                boolean isContinuePlay = playData != null && !PlayDataHelper.checkSameAlbum(AppContext.getContext(),
                        playData.getAlbumId(), position, false);
                PlayerSessionManager.sharedInstance().setUiOption(position, isContinuePlay);
                PlayerUiHandler.getInstance(position).play(playData);
                // Message 32 goes out after play, once the session option for this position has
                // been set.
                PlayerUiHandler.getInstance(position).sendEmptyMessage(32);
            } else {
                // several videos in the card: switch to its detail panel
                PlayerStore.Companion h = PlayerStore.Companion;
                // With no PlayerStore instance the tap does nothing, with no toast or fallback
                // message.
                if (h.getInstance() != null) {
                    h.getInstance().dispatch(new PlayerIntent.DownloadPanel.SwitchToPanel(4, card));
                }
            }
        }
    }

    public void bind(DownloadCard data) {
        if (data != null) {
            // The cover shows the image of the card's running video.
            DownloadObject downloadObj = data.mRunningVideo.getDownloadObj();
            cover.setImageUrl(downloadObj.imgUrl);
            title.setText(data.name);
            countText.setText(data.videoSize + "");
            infoLayout.setVisibility(View.VISIBLE);
            cover.setTag(data);
        }
    }

    /**
     * The parameter hides the position field and sets the cell's column from its parity: even
     * cells get a right margin, odd cells a left margin, each half the gap (gap 12 gives 6 each).
     * Null params leave the cell unchanged.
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
