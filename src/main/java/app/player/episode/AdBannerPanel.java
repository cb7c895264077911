/*
 * Shows at most one image banner for this player view, picked by the player UI style.
 * updateAdVisibility hides both image slots. Unless the session's UI config or the caller rules
 * ads out, it fetches the ad list for one position id and hands it to bindAdImage. bindAdImage
 * loads the first item's logo, wires its click handler and sends impression pingbacks once per
 * panel. The panel's viewId keys every PlayerSessionManager lookup.
 */
package app.player.episode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.merch.PlayerSessionManager;
import app.pingback3.PingbackComponents;
import app.pingback3.PingbackHelper;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import utils.DeviceUtils;
import app.util6.TextHelper;

import ad.click.AdClickHandler;
import ads.AdJsonParser;

import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.List;

import org.velreren.basecore.card.model.item._AD;

public class AdBannerPanel extends PlayerPanel
{
    FrescoImageView primaryAdImage;
    FrescoImageView secondaryAdImage;
    /**
     * Set by the first bound item that has a logo and never cleared here, so impression pingbacks
     * go out at most once per panel instance, across repeated updates and across both slots.
     */
    boolean reported = false;

    protected AdBannerPanel(Activity activity, int viewId, ViewGroup includeView) {
        super(activity, viewId, includeView);
    }

    private void initViews(View root) {
        primaryAdImage = (FrescoImageView) root.findViewById(R.id.primaryAdImage);
        secondaryAdImage = (FrescoImageView) root.findViewById(R.id.secondaryAdImage);
    }

    private void resetAdPlayer() {
        DeviceUtils.isLargeScreen();
    }

    private boolean isFromDefaultSource() {
        // A from-type of 8 in the session UI config turns the banner off in updateAdVisibility.
        return PlayerSessionManager.sharedInstance().getUiConfig(viewId).getFromType() == 8;
    }

    private void bindAdImage(List<_AD> adItems, FrescoImageView imageView) {
        if (adItems == null || adItems.size() <= 0) {
            imageView.setVisibility(View.GONE);
        } else {
            final _AD item = adItems.get(0);
            _AD.Data data = item.data;
            // When data or fc is missing, the fixed fallback is written into the list item itself,
            // so it is already in place for the click and pingback calls below.
            if (data == null) {
                _AD.Data d = new _AD.Data();
                d.fc = "902bffb31bece0c8";
                item.data = d;
            } else if (TextHelper.isNullString(data.fc)) {
                item.data.fc = "902bffb31bece0c8";
            }

            // Returning here skips the listener and the reporting, so an item with no logo leaves
            // reported false.
            if (TextHelper.isNullString(item.list_logo)) {
                imageView.setVisibility(View.GONE);
                return;
            }

            imageView.setVisibility(View.VISIBLE);
            imageView.setImageUrl(item.list_logo);
            imageView.setTag(item);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extras are built at tap time, so sqpid and sc1 carry the tv id and cid
                    // current then; cid becomes a string by concatenation.
                    AdClickHandler.getInstance().handleClick(activity, item, getStatistics()
                            .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(viewId))
                            .putExtra("sc1", PlayerSessionManager.sharedInstance().getCid(viewId) + "")
                            .setFlag(true));
                }
            });

            if (!reported) {
                reported = true;
                PingbackComponents.sendBlockShowWithExtras("dhw_player", PingbackComponents.getAdBlock(item),
                        PingbackComponents.buildAdExt(item));
                PingbackHelper.sendAdEvent(getStatistics()
                        .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(viewId))
                        .putExtra("sc1", PlayerSessionManager.sharedInstance().getCid(viewId) + "")
                        .setFlag(true), item);
            }
        }
    }


    @Override
    protected void initView(ViewGroup includeView) {
        View.inflate(activity, ResourceIds.adBannerLayout, includeView);
        initViews(includeView);
        resetAdPlayer();
    }

    public void updateAdVisibility(boolean isChangeMediaView, boolean isMultiView) {
        // Both slots start hidden, so an old banner does not stay on screen when ads are ruled out
        // or bindAdImage finds nothing.
        primaryAdImage.setVisibility(View.GONE);
        secondaryAdImage.setVisibility(View.GONE);
        if (!isFromDefaultSource() && !isChangeMediaView && !isMultiView) {
            boolean isEduPlayerV2 = PlayerSessionManager.sharedInstance().getUiConfig(viewId).isEduPlayerV2();

            List<_AD> adItem = AdJsonParser.getAds(551);

            List<_AD> adItemV2 = AdJsonParser.getAds(509);
            // Example: with isEduPlayerV2 true, list 509 goes to secondaryAdImage and
            // primaryAdImage stays hidden; otherwise list 551 goes to primaryAdImage.
            bindAdImage(isEduPlayerV2 ? adItemV2 : adItem, isEduPlayerV2 ? secondaryAdImage : primaryAdImage);
        }
    }
}
