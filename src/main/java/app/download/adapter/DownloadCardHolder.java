/*
 * Shows one download card (thumbnail, title and size) in a list and turns a thumbnail tap into
 * playback. The constructor finds the views, bind fills them and stores the card as the
 * thumbnail's tag, and onClick reads that tag back, so a card must be bound before its thumbnail
 * tap can be handled. A card whose size is 1 is played directly through the player UI handler for
 * this holder's position. Any other size is passed to that handler as a message carrying the card.
 */
package app.download.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.child.growth.PlayDataHelper;
import app.globals.AppContext;
import app.download.holder.BaseViewHolder;
import app.merch.PlayerSessionManager;
import app.playback.PlayerStatisticsHelper;
import com.velreren.video.child.R;
import app.util6.ToastUtils;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.download.exbean.DownloadObject;

public class DownloadCardHolder extends BaseViewHolder<DownloadCard> {
    FrescoImageView thumbnail;
    TextView titleView, sizeView;
    RelativeLayout itemLayout;
    public DownloadCardHolder(View itemView, int screenIndex) {
        super(itemView, screenIndex);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        thumbnail = itemView.findViewById(R.id.G1);
        titleView = itemView.findViewById(R.id.H1);
        sizeView = itemView.findViewById(R.id.z2);
        itemLayout = itemView.findViewById(R.id.y2);
        // Only the thumbnail gets a click listener; the title, size and layout views are display
        // only.
        if (thumbnail != null) {
            thumbnail.setOnClickListener(this::onClick);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.G1)  {
            DownloadCard card = (DownloadCard) v.getTag();

            // Size 1 builds and starts playback from the running video's download object here; any
            // other size goes to the handler as message 25 with arguments 1003 and 4 and the card
            // as its object.
            if (card.videoSize == 1) {
                DownloadObject d = card.mRunningVideo.getDownloadObj();
                if (UserControlDataOperator.getInstance().containsAlbum(d.albumId)) {
                    ToastUtils.showShortRes(R.string.B);
                    return;
                }
                // Current playback is paused before the new PlayData is built and started.
                PlayerUiHandler.getInstance(position).pausePlayback(true, 0, true);
                boolean is_full_screen = true;
                PlayData playData = new PlayData.PlayDataBuilder(d.albumId, d.tvId).setCtype(d.ctype).setLoadImage(d.imgUrl)
                        .setRcCheckPolicy(2).setTitle(d.getName())
                        .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(104, 0)).build();
                // Full screen is turned off when no PlayData was built or checkSameAlbum reports
                // the same album; the UI option below must be set with this value before play is
                // called.
                if (playData == null || PlayDataHelper.checkSameAlbum(AppContext.getContext(), playData.getAlbumId(), position, false)) {
                    is_full_screen = false;
                }


                PlayerSessionManager.sharedInstance().setUiOption(position, is_full_screen);
                PlayerUiHandler.getInstance(position).play(playData);
                PlayerUiHandler.getInstance(position).sendEmptyMessage(32);
            } else {
                PlayerUiHandler.getInstance(position).obtainMessage(
                        25,
                        1003,
                        4,
                        card
                ).sendToTarget();
            }
        }
    }

    public void bind(DownloadCard card){
        if(card!=null){
            // The image url comes from the same download object that onClick later reads for album
            // and tv ids.
            thumbnail.setImageUrl(card.mRunningVideo.getDownloadObj().imgUrl);
            titleView.setText(card.name);
            // The size is shown as its plain decimal number, e.g. 3 becomes "3".
            sizeView.setText(card.videoSize+"");
            itemLayout.setVisibility(View.VISIBLE);
            thumbnail.setTag(card);
        }
    }

}
