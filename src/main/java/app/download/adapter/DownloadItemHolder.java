/*
 * Holds one downloaded episode in the download_item layout and starts its playback on a cover tap.
 * bind shows the cover image and a title and stores the DownloadObject as the cover's tag; onClick
 * reads that tag back. A tap on an unfinished download or on an album UserControlDataOperator
 * contains only shows a toast; otherwise a PlayData is built and handed to PlayerUiHandler,
 * followed by message 32.
 */
package app.download.adapter;

import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.data.UserControlDataOperator;

import app.download.holder.BaseViewHolder;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import app.globals.AppContext;

import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.dialog5.AccountGuard;

import com.velreren.video.child.R;

import app.resources7.ResourceIdTable;

import app.child.growth.PlayDataHelper;
import app.playback.PlayerStatisticsHelper;
import app.merch.PlayerSessionManager;

public class DownloadItemHolder extends BaseViewHolder<DownloadObject> {

    FrescoImageView coverImage;
    TextView titleText;

    public DownloadItemHolder(View itemView, int viewType) {
        super(itemView, viewType);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        coverImage = (FrescoImageView) itemView.findViewById(R.id.download_cover);
        titleText = (TextView) itemView.findViewById(R.id.download_name);
        // Without a cover view no click listener is attached, so the item cannot start playback.
        if (coverImage != null)
            coverImage.setOnClickListener(this::onClick);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.download_cover) {
            // Runs before the status checks, so it happens even when a toast is shown instead of
            // playback.
            AccountGuard.getInstance().play(0);
            // The tag is set only by bind with a non-null item, which must have happened before a
            // tap.
            DownloadObject entity = (DownloadObject) v.getTag();
            if (entity.status != DownloadStatus.FINISHED) {
                ToastUtils.showShortRes(R.string.download_unfinished);
            } else if (UserControlDataOperator.getInstance().containsAlbum(entity.albumId)) {
                ToastUtils.showShortRes(R.string.album_blocked);
            } else {
                PlayData data = new PlayData.PlayDataBuilder(entity.albumId, entity.tvId)
                        .setCtype(entity.ctype).setLoadImage(entity.imgUrl)
                        .setRcCheckPolicy(2)
                        .setTitle(entity.getName())
                        .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(104, 1))
                        .build();
                // position is the field inherited from BaseViewHolder and also selects the
                // PlayerUiHandler instance below; systemAutoNext is true when checkSameAlbum
                // returns false for this album.
                boolean systemAutoNext = data == null ? false : !PlayDataHelper.checkSameAlbum(AppContext.getContext(), data.getAlbumId(), position, false);
                PlayerSessionManager.sharedInstance().setUiOption(position, systemAutoNext);
                PlayerUiHandler.getInstance(position).play(data);
                PlayerUiHandler.getInstance(position).sendEmptyMessage(32);
            }
        }
    }

    public void bind(DownloadObject item) {
        // A null item leaves the views and tag of the previous binding in place.
        if (item != null) {
            coverImage.setImageUrl(item.imgUrl);
            // For episode 3, subTitle null and text Intro the title reads 3.Intro; a present
            // subTitle replaces text.
            String title = item.episode + "." + (TextHelper.isNullString(item.subTitle) ? item.text : item.subTitle);
            titleText.setText(title);

            coverImage.setTag(item);
        }
    }
}
