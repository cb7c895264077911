/*
 * Displays one item in a single item view from layout item_card3, with card type "3" and a height
 * ratio that follows the item view's aspect ratio.
 */
package app.cardview;

import android.content.Context;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.BItemView;

import card.view.BaseCardView;
import org.velreren.basecore.card.model.item._B;

public class CardItemView3 extends BaseCardView {
    public CardItemView3(Context context, BabelStatics statics) {
        super(context, statics);
    }

    BItemView itemView;

    @Override
    public void bindData(_B item) {
        // itemView comes from initViews, which must run before this method. The bound item is also
        // stored as the view tag.
        itemView.bind(item);
        setTag(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_card3;
    }

    @Override
    public String getCardType() {
        return "3";
    }

    @Override
    public float getHeightRatio() {
        return itemView.getAspectRatio();
    }

    @Override
    public void initViews() {
        itemView = findViewById(R.id.item_view);
    }
}
