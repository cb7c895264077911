/*
 * Shows an item as a cover image over an optional background image, both loaded from URLs into
 * image views found in initViews. bindData tags the cover with the item and the inherited statics,
 * chooses the background from the item's bg_img extra, and stores the item as the view tag. The
 * height ratio is fixed at 1.0 whatever the images are.
 */
package app.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import card.view.BaseCardView;
import org.velreren.basecore.card.model.item._B;

public class CardItemView4 extends BaseCardView {
    public CardItemView4(Context context, BabelStatics statics) {
        super(context, statics);
    }

    FrescoImageView backgroundView;
    FrescoImageView coverView;

    @Override
    public void bindData(_B item) {
        // The statics used here is the inherited field, not a parameter, so the cover is tagged
        // with whatever the base class holds.
        coverView.bindPingbackTag(item, statics);
        coverView.setImageUrl(item.img);
        String bgImgUrl = item.getStrOtherInfo("bg_img");
        // Skips an empty value and the literal text "null". In that case the background is hidden,
        // so a recycled view does not show the previous item's image.
        if (!TextUtils.isEmpty(bgImgUrl) && !TextUtils.equals("null", bgImgUrl)) {
            backgroundView.setVisibility(View.VISIBLE);
            backgroundView.setImageUrl(bgImgUrl);
        } else {
            // INVISIBLE keeps the background's space in the layout, so the card keeps its size
            // when no background is shown.
            backgroundView.setVisibility(View.INVISIBLE);
        }
        setTag(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_card4;
    }

    @Override
    public String getCardType() {
        return "4";
    }

    @Override
    public float getHeightRatio() {
        return 1.0f;
    }

    @Override
    public void initViews() {
        // Both image fields are set only here, so bindData needs initViews to have run first.
        backgroundView = findViewById(R.id.item_bg_view);
        coverView = findViewById(R.id.item_view);
    }
}
