/*
 * Displays one item in an item view plus a text view showing the index field, from layout
 * item_card2, with card type "2" and the height ratio taken from the item view.
 */
package app.cardview;

import android.content.Context;
import android.widget.TextView;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.BItemView;

import card.view.BaseCardView;
import org.velreren.basecore.card.model.item._B;

public class CardItemView2 extends BaseCardView {
    public CardItemView2(Context context, BabelStatics statics) {
        super(context, statics);
    }


    BItemView itemView;
    TextView titleView;
    private int index;

    @Override
    public void bindData(_B item) {
        itemView.bind(item);
        // Concatenating with an empty string turns the int into text, so an index of 3 shows as
        // "3".
        titleView.setText("" + index);
        setTag(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_card2;
    }

    @Override
    public String getCardType() {
        return "2";
    }

    @Override
    public float getHeightRatio() {
        return itemView.getAspectRatio();
    }

    @Override
    public void initViews() {
        // Both views are looked up here, so bindData and getHeightRatio need initViews to have run
        // first.
        itemView = findViewById(R.id.item_view);
        titleView = findViewById(R.id.tv_text);
    }
}
