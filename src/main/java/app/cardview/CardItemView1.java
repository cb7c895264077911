/*
 * Displays one item in a single item view from layout item_card1, with card type "1" and the
 * height ratio taken from that view's aspect ratio.
 */
package app.cardview;

import android.content.Context;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.BItemView;

import card.view.BaseCardView;
import org.velreren.basecore.card.model.item._B;

public class CardItemView1 extends BaseCardView {
    public CardItemView1(Context context, BabelStatics statics) {
        super(context, statics);
    }

    BItemView itemView;

    /**
     * itemView is assigned only in initViews, so this method and getHeightRatio need initViews to
     * have run first. The item is also kept as the view tag.
     */
    @Override
    public void bindData(_B item) {
        itemView.bind(item, false);
        setTag(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_card1;
    }

    @Override
    public String getCardType() {
        return "1";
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
