/*
 * Renders an ad card as either a VIP reminder or a plain promo, chosen by the is_vip_template flag
 * inside the ad's ad_json. bind parses that JSON to set the text and the background and button
 * image URLs. It sends an ad impression pingback when parsing succeeds and installs a throttled
 * click that passes the ad to AdClickHandler. A block pingback follows for any item with a block
 * id.
 */
package app.cards;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;

import app.merch.PlayerSessionManager;
import app.pingback3.PingbackHelper;
import app.player.config.PlayerUiConfig;
import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.ui.ClickThrottle;
import app.util9.DateUtil;

import ad.click.AdClickHandler;
import app.globals.AppContext;

public class VipCardHolder extends BaseCardHolder {

    FrescoImageView backgroundImage;
    FontTextView vipText;
    FrescoImageView buttonImage;

    public VipCardHolder(View itemView) {
        super(itemView);

        backgroundImage = itemView.findViewById(R.id.vip_background);
        vipText = itemView.findViewById(R.id.vip_text);
        buttonImage = itemView.findViewById(R.id.vip_button);

        // In the pad player UI the card gets a fixed top margin and no bottom margin; this cast
        // needs the inflated view to already have margin layout params.
        if (PlayerUiConfig.isPadPlayerUiEnabled()) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            lp.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.vip_card_top_margin);
            lp.bottomMargin = 0;
            itemView.setLayoutParams(lp);
        }
    }

    @Override
    public void bind(CardItem cardItem, int position, CardAdapter.Listener listener, BabelStatics pingback) {
        if (cardItem instanceof ExtraCardItem) {
            final _AD ad = ((ExtraCardItem) cardItem).getAd();
            if (ad != null) {
                // An ad with empty ad_json leaves the views as a previous bind set them and sends
                // no impression.
                if (!TextUtils.isEmpty(ad.ad_json)) {
                    try {
                        JSONObject adJson = new JSONObject(ad.ad_json);
                        // optString returns an empty string for a missing key, so only the exact
                        // value true selects the VIP template, and missing image keys give empty
                        // URLs.
                        String isVipTemplate = adJson.optString("is_vip_template");
                        if (isVipTemplate.equals("true")) {
                            int days = DateUtil.getDaysSinceStart();
                            // For example, 5 days puts 5 into the remaining-days text, and 0 shows
                            // the under-one-day text.
                            if (days >= 1) {
                                vipText.setText("您的VIP仅剩" + days + "天");
                            } else {
                                vipText.setText("您的VIP不足一天");
                            }
                            backgroundImage.setImageUrl(adJson.optString("pic_vip"));
                            buttonImage.setImageUrl(adJson.optString("pic_vipbutton"));
                        } else {
                            vipText.setText("");
                            backgroundImage.setImageUrl(adJson.optString("pic_background"));
                            buttonImage.setImageUrl(adJson.optString("pic_button"));
                        }

                        // The impression is sent only when the JSON parses. A parse failure clears
                        // the card and skips the pingback.
                        PingbackHelper.sendAdEvent(pingback.putExtra(
                                "sqpid", PlayerSessionManager.sharedInstance().getTvId(position))
                                .putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(position))
                                .setFlag(true), ad);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        vipText.setText("");
                        backgroundImage.setImageUrl("");
                        buttonImage.setImageUrl("");
                    }

                }
            }

            // A new listener is set on every bind of an ExtraCardItem, so the ad it captures is
            // the one bound last. Clicks that ClickThrottle reports as rapid within 500 ms are
            // dropped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isRapidClickWithin(500)) {
                        return;
                    }
                    AdClickHandler.getInstance().handleClick(v.getContext(), ad, pingback);
                }
            });
        }


        // Sent for any card item with a non-empty block id, whether or not it is an ExtraCardItem.
        String blockId = cardItem.getBlockId();
        if (blockId != null && !blockId.isEmpty()) {
            PingbackHelper.sendBlock(pingback, blockId);
        }

    }
}
