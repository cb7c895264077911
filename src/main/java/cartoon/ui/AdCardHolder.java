/*
 * Binds a card that shows a title and, for extra items that carry an ad, a clickable ad image.
 * Binding an ad item also sends an ad show pingback tagged with the session's video data for this
 * position. Every bind with a block id sends a block pingback.
 */
package cartoon.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ad.click.AdClickHandler;
import app.cards.BaseCardHolder;
import app.cards.CardAdapter;
import app.cards.CardItem;
import app.cards.ExtraCardItem;
import app.merch.PlayerSessionManager;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.ui.ClickThrottle;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import org.velreren.basecore.card.model.item._AD;

public class AdCardHolder extends BaseCardHolder {
    FrescoImageView adImageView;
    TextView titleView;

    public AdCardHolder(View parent) {
        super(parent);
        this.titleView = (TextView) parent.findViewById(R.id.titleText);
        this.adImageView = (FrescoImageView) parent.findViewById(R.id.extraView);
    }

    @Override
    public void bind(CardItem item, int position, CardAdapter.Listener listener, BabelStatics statics) {
        // The title is set before the type check, so every card item shows it, ad or not.
        this.titleView.setText(item.getTitle());
        if (item instanceof ExtraCardItem) {
            _AD ad = ((ExtraCardItem) item).getAd();
            if (ad != null) {
                this.adImageView.setVisibility(View.VISIBLE);
                // The list logo is preferred; the banner picture is used when the logo is null or
                // empty.
                this.adImageView.setImageUrl(TextUtils.isEmpty(ad.list_logo) ?ad.banner_pic:ad.list_logo);
                // A new listener is attached on each bind, so a recycled holder clicks through to
                // the ad of its latest item.
                this.adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Taps that ClickThrottle reports as rapid within the 500 window are
                        // dropped before the ad click handler runs.
                        if (!ClickThrottle.isRapidClick(500)) {
                            AdClickHandler.getInstance().handleClick(view.getContext(), ad, statics);
                        }
                    }
                });
                // The show event carries the session tv id as "sqpid" and the category id as "sc1"
                // for this card's position, and is flagged before sending.
                PingbackHelper.sendAdEvent(statics.putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(position)).putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(position)).setFlag(true), ad);
            } else {
                this.adImageView.setVisibility(View.GONE);
            }
        }
        // This runs whether or not an ad was found, so plain items still report their block.
        String blockId = item.getBlockId();
        if (blockId != null && !blockId.isEmpty()) {
            PingbackHelper.sendBlock(statics, blockId);
        }
    }
}
