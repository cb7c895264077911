/*
 * Binds an ad card: it sets the title, and when the item is an ExtraCardItem carrying an ad, it
 * shows the ad image, wires a throttled click to AdClickHandler and sends an ad impression
 * pingback. A block pingback then follows for any item that has a block id.
 */
package app.cards;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import org.velreren.basecore.card.model.item._AD;

import app.merch.PlayerSessionManager;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.ui.ClickThrottle;

import ad.click.AdClickHandler;

public class AdCardHolder extends BaseCardHolder {

    TextView titleView;
    FrescoImageView coverImage;

    public AdCardHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.ad_title);
        coverImage = itemView.findViewById(R.id.ad_image);
    }

    @Override
    public void bind(CardItem cardItem, int position, CardAdapter.Listener listener, BabelStatics pingback) {
        titleView.setText(cardItem.getTitle());
        if(cardItem instanceof ExtraCardItem) {
            _AD ad = ((ExtraCardItem)cardItem).getAd();
            if(ad != null) {
                coverImage.setVisibility(View.VISIBLE);
                // The list logo is preferred, and an empty or null list_logo falls back to
                // banner_pic.
                coverImage.setImageUrl(TextUtils.isEmpty(ad.list_logo) ? ad.banner_pic :ad.list_logo);

                coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap that ClickThrottle reports as rapid within 500 ms is dropped, so
                        // one ad click is not handled twice.
                        if (ClickThrottle.isRapidClickWithin(500)) {
                            return;
                        }
                        AdClickHandler.getInstance().handleClick(v.getContext(),ad, pingback);
                    }
                });
                // The impression carries the session's tv id and cid for this position as sqpid
                // and sc1.
                PingbackHelper.sendAdEvent(pingback.putExtra("sqpid",
                        PlayerSessionManager.sharedInstance().getTvId(position)).
                        putExtra("sc1",
                        "" + PlayerSessionManager.sharedInstance().getCid(position))
                        .setFlag(true), ad);
            }else {
                // Hiding the image on a card without an ad keeps a recycled view from showing an
                // earlier ad.
                coverImage.setVisibility(View.GONE);
            }
        }
        String blockId = cardItem.getBlockId();
        if (blockId != null && !blockId.isEmpty()) {
            PingbackHelper.sendBlock(pingback, blockId);
        }
    }
}
