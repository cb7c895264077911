/*
 * Binds a Card to a title and a grid with one item view per entry in the card's bItems. Item views
 * are created on the first bind and reused on later binds, and any extra views are removed from
 * the end. Butterknife fills the grid and title fields in bindViews, which must run before
 * bindData. Each item view is tagged with its bItem and sends its clicks to this holder. Every
 * bind also sends a type-21 pingback with the card's show_order and id under "dhw_home".
 */
package com.velreren.video.child.card.model;

import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.R;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.utils.PingbackSender;
import com.velreren.video.child.view.HomeSelfRecItemView;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import app.globals.AppContext;

public class HomeSelfRecViewHolder extends BaseCardViewHolder {
    @BindView(R.id.content)
    GridLayout mContentGridView;

    @BindView(R.id.title)
    TextView mTitleTxt;

    /**
     * Keys are positions in the current bItems list, from 0 to n-1 with no gaps, so size()-1 is
     * always the highest key.
     */
    private SimpleArrayMap<Integer, HomeSelfRecItemView> itemViews = new SimpleArrayMap<>();

    public HomeSelfRecViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);


    }

    @Override
    public void bindData(Object model) {
        if(model instanceof Card){
            Card card = (Card) model;
            this.card = card;
            mTitleTxt.setText(card.name);
            List<_B> bItems = card.bItems;
            HomeSelfRecItemView itemView;
            // Item views are cached by index. A shorter list on rebind removes the extra cached
            // views from the grid and the cache.
            for(int i = 0;i < bItems.size(); i++){
                itemView = itemViews.get(i);
                // This overwrites each item's show_order with its position in the list.
                bItems.get(i).show_order = i;
                if(itemView == null){
                    itemView = new HomeSelfRecItemView(AppContext.context, bItems.get(i), i);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    layoutParams.width = AppConfig.screenWidth * 9 / 10;
                    // Items fill two columns. An odd position gets one spacing unit of left
                    // margin, and row i/2 gets that many units of top margin. For example, i=3
                    // gets one unit left and one unit top, and i=4 gets zero left and two units
                    // top.
                    layoutParams.leftMargin = i % 2  * AppContext.context.getResources().getDimensionPixelSize(2131361994);
                    layoutParams.topMargin = (i / 2) * AppContext.context.getResources().getDimensionPixelSize(2131361994);
                    layoutParams.height = AppConfig.screenHeight * 85 / 100;
                    itemView.setTag(bItems.get(i));
                    itemView.setOnClickListener(this);
                    mContentGridView.addView(itemView, layoutParams);
                    itemViews.put(i, itemView);
                } else {
                    itemView.setData(bItems.get(i));
                    itemView.setTag(bItems.get(i));
                }
            }
            // Removal walks down from the highest key. For example, five cached views and a
            // three-item list remove keys 4 and then 3. An empty list removes every view.
            for(int i = itemViews.size() - 1; i >= bItems.size(); i--){
                mContentGridView.removeView(itemViews.remove(i));
            }
            PingbackSender.send(21,
                    "" + card.show_order, "dhw_home", card.id, "");
        }
    }
}
