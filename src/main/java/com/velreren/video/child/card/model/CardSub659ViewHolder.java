/*
 * Binds a merchandise card with up to four product views and two bottom buttons. The constructor
 * collects the views and routes product clicks directly, and button clicks through ClickThrottle,
 * to onClick. It also registers a one-shot pre-draw listener that sizes the products from the
 * card's height. bindView collapses the whole card when it has fewer than two items, saving its
 * layout in savedLayout, and restores that layout on the next bind with enough items. onClick
 * sends product views to the base handler. Button clicks become a mini-page opened through the
 * router, sometimes behind a confirm dialog.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.player.dialog.ShopConfirmDialog;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.model.MiniPageModel;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.NewMerchandiseView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.ui.ClickThrottle;
import app.util6.CartoonRouterUtils;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558756, mType = 659)
public class CardSub659ViewHolder extends BaseNewViewHolder<Card> {
    List<NewMerchandiseView> merchandiseViews;
    FontTextView leftButton;
    FontTextView rightButton;

    /**
     * Only index 1 is written, holding the card height from the pre-draw pass.
     */
    private int[] measuredSize = new int[2];

    /**
     * Width and left, top, right and bottom margins saved when the card is collapsed; null while
     * the card is shown. They are saved only once, so a second collapse in a row does not
     * overwrite them with zeros.
     */
    private int[] savedLayout;

    public CardSub659ViewHolder(Context mContext, View contentView) {
        super(mContext, contentView);
        merchandiseViews = new ArrayList<>();

        merchandiseViews.add((NewMerchandiseView) contentView.findViewById(R.id.item_0));
        merchandiseViews.add((NewMerchandiseView) contentView.findViewById(R.id.item_1));
        merchandiseViews.add((NewMerchandiseView) contentView.findViewById(R.id.item_2));
        merchandiseViews.add((NewMerchandiseView) contentView.findViewById(R.id.item_3));

        leftButton = contentView.findViewById(R.id.bottom_left_text);
        rightButton = contentView.findViewById(R.id.bottom_right_text);

        for (NewMerchandiseView merchandiseView : merchandiseViews) {
            merchandiseView.setOnClickListener(this::onClick);
        }
        leftButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        rightButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        adjustLayoutOnPreDraw(contentView);
    }

    private void bindMerchandise(Card model) {
        // Zero or one item collapses the card to zero width, no margins and GONE, so it takes no
        // space in its parent.
        if (ListUtils.isEmpty(model.bItems) || model.bItems.size() == 1) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (savedLayout == null) {
                savedLayout = new int[]{lp.width, lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
            }
            lp.width = 0;
            lp.setMargins(0, 0, 0, 0);
            itemView.setLayoutParams(lp);
            itemView.setVisibility(View.GONE);
            return;
        }
        // Restores the saved size and margins and clears the saved copy, so the next collapse
        // saves afresh.
        if (savedLayout != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            lp.width = savedLayout[0];
            lp.setMargins(savedLayout[1], savedLayout[2], savedLayout[3], savedLayout[4]);
            itemView.setLayoutParams(lp);
            itemView.setVisibility(View.VISIBLE);
            savedLayout = null;
        }
        // only an even number of items is shown
        int index = 0;
        for (NewMerchandiseView merchandiseView : merchandiseViews) {
            // Items are shown only in pairs: 3 items show views 0 and 1, and 5 or more show all
            // four. The loop runs over the views, so extra items are never indexed.
            if (index >= (model.bItems.size()/2) * 2) {
                merchandiseViews.get(index).setVisibility(View.GONE);
            } else {
                merchandiseViews.get(index).setVisibility(View.VISIBLE);
                _B item = model.bItems.get(index);
                merchandiseView.bindMerchandise(item);
                merchandiseView.setTag(item);
            }
            ++index;
        }
        leftButton.setTag(model);
        rightButton.setTag(model);
        // The confirm text defaults to an empty string when absent.
        rightButton.setText(model.getOtherStr("confirm_text",""));
    }

    private void adjustLayoutOnPreDraw(View view) {

        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if (view.getViewTreeObserver().isAlive()) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                }

                // Space for products is the card height less three dimensions, and each item's
                // height is half of it. Width is that half times 2.03. Example: 400 px of space
                // gives items 200 high and 406 wide.
                measuredSize[1] = view.getHeight();
                int merchandiseSpace = measuredSize[1] - mContext.getResources().getDimensionPixelSize(2131165488) -
                        mContext.getResources().getDimensionPixelSize(2131165773) -
                        mContext.getResources().getDimensionPixelSize(2131165440);
                int merchandiseItemHeight = merchandiseSpace / 2;
                int merchandiseItemWidth = (int) (merchandiseSpace / 2.0 * 2.03);

                for (NewMerchandiseView merchandiseView : merchandiseViews) {
                    ViewGroup.LayoutParams lp = merchandiseView.getLayoutParams();
                    lp.height = merchandiseItemHeight;
                    lp.width = merchandiseItemWidth;
                    merchandiseView.setLayoutParams(lp);
                }
                // The right button may use at most the item width less the left button's measured
                // width.
                rightButton.setMaxWidth(merchandiseItemWidth - leftButton.getMeasuredWidth());
                return true;
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Product views carry an item tag and go to the base handler; the buttons carry the Card
        // set in bindMerchandise.
        if (v.getTag() instanceof _B) {
            super.onClick(v);
            return;
        }
        if (v.getId() == R.id.bottom_left_text || v.getId() == R.id.bottom_right_text) {
            final Card c = (Card) v.getTag();
            // A button with no bound card, or a card with no other fields, does nothing.
            if (c == null || c.mOthers == null) {
                return;
            }
            PingbackHelper.sendCard(mBabelStatics, c, "more");
            final MiniPageModel model = Card.convertToMiniPageModel(c.mOthers);
            // When the model asks for a confirmation, the router call waits for the dialog's
            // listener; otherwise the page opens at once with the same arguments.
            if (TextUtils.equals(model.getNeed_pop_confirm(), "true")) {
                new ShopConfirmDialog(mContext, mBabelStatics).setListener(() -> CartoonRouterUtils.goMiniPlayerWebView(CardSub659ViewHolder.this.mContext, model, CardSub659ViewHolder.this.mBabelStatics, false)).show();
            } else {
                CartoonRouterUtils.goMiniPlayerWebView(mContext, model, mBabelStatics, false);
            }
        }
    }

    @Override
    public void bindView(Card model, int position) {
        super.bindView(model, position);
        // Base binding runs first, then bindMerchandise decides whether the card is shown and
        // fills it.
        bindMerchandise(model);
    }
}
