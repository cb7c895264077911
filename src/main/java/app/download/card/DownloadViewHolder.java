/*
 * Binds a downloaded item to a cover image and a title and, when the cover is tapped, starts
 * playback of that item in the player at this holder's position. bindData stores the
 * DownloadObject as the cover's tag and onClick reads it back from there, so a cover has to be
 * bound before it is clicked. Playback starts only for a finished download whose album
 * UserControlDataOperator does not already contain; otherwise a short toast explains why.
 */
package app.download.card;

import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.dialog5.AccountGuard;
import app.child.growth.PlayDataHelper;
import app.merch.PlayerSessionManager;
import app.download.holder.BaseViewHolder;
import app.playback.PlayerStatisticsHelper;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.globals.AppContext;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

/**
 * Download View Holder
 */
public class DownloadViewHolder extends BaseViewHolder<DownloadObject> {

    FrescoImageView coverImage;

    TextView titleText;

    public DownloadViewHolder(View view, int pos) {
        super(view, pos);
        bindViews(view);
    }

    private void bindViews(View root) {
        coverImage = root.findViewById(R.id.download_cover);
        titleText = root.findViewById(R.id.download_title);

        // Only the cover gets a click listener; the title is not clickable here, and bindData uses
        // titleText without a null check.
        if (coverImage != null) {
            coverImage.setOnClickListener(this::onClick);
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.download_cover) {
            // This call runs before any check, so it happens even when the download is unfinished
            // or the album is already listed.
            AccountGuard.getInstance().play(0);

            DownloadObject dlObj = (DownloadObject) view.getTag();
            if (dlObj.status != DownloadStatus.FINISHED) {
                ToastUtils.showShortRes(R.string.download_not_finished);
                return;
            }

            boolean exists = UserControlDataOperator.getInstance().containsAlbum(dlObj.albumId);
            if (exists) {
                ToastUtils.showShortRes(R.string.album_in_list);
                return;
            }

            String videoId = dlObj.tvId;
            PlayData pd = new PlayData.PlayDataBuilder(dlObj.albumId, videoId)
                    .setCtype(dlObj.ctype)
                    .setLoadImage(dlObj.imgUrl)
                    .setRcCheckPolicy(2)
                    .setTitle(dlObj.getName())
                    .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(104, 1))
                    .build();
            // playCateChange is true when PlayDataHelper finds a different album at this position;
            // it is handed to the session manager before play so the UI option is set first.
            boolean playCateChange = (pd != null) && !PlayDataHelper.checkSameAlbum(
                    AppContext.getAppContext(), pd.getAlbumId(), position, false);
            PlayerSessionManager.sharedInstance().setUiOption(position, playCateChange);
            PlayerUiHandler.getInstance(position).play(pd);
            PlayerUiHandler.getInstance(position).sendEmptyMessage(32);
        }
    }

    /**
     * A null model returns early and leaves the previous image, title and tag in place.
     */
    public void bindData(DownloadObject model) {
        if (model == null) {
            return;
        }

        // set thumb
        coverImage.setImageUrl(model.imgUrl);

        // set title
        String titleStr = model.episode + "." + (TextHelper.isNullString(model.subTitle)
                ? model.text : model.subTitle);

        titleText.setText(titleStr);

        // set tag
        coverImage.setTag(model);
    }
}
