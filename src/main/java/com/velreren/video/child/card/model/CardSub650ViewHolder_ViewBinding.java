/*
 * Connects CardSub650ViewHolder to its views. The constructor finds each required view by id,
 * casts it into the holder's fields, and routes clicks and long clicks to the holder's handlers.
 * It keeps its own reference to every view that got a listener, so that unbind can detach them
 * after clearing the holder's fields. unbind may run only once; a second call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.BItemView;

public class CardSub650ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the bindings as already
     * cleared.
     */
    private CardSub650ViewHolder target;

    /**
     * Kept only so unbind can remove the listeners; the five item views are not fields of the
     * holder, so these are the binding's only direct handles on them.
     */
    private View rankCardBgView;
    private View moreRankListBtView;
    private View item1View;
    private View item2View;
    private View item3View;
    private View item4View;
    private View item5View;

    public CardSub650ViewHolder_ViewBinding(final CardSub650ViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, and the quoted text names the
        // field and the method in that error.
        view = Utils.findRequiredView(source, R.id.rank_card_bg, "field 'rank_card_bg' and method 'onClick'");
        target.rank_card_bg = Utils.castView(view, R.id.rank_card_bg, "field 'rank_card_bg'", FrescoImageView.class);
        rankCardBgView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, then passes the clicked view to the holder's onClick, which branches on
        // its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.more_rank_list_bt, "field 'more_rank_list_bt' and method 'onClick'");
        target.more_rank_list_bt = Utils.castView(view, R.id.more_rank_list_bt, "field 'more_rank_list_bt'", FrescoImageView.class);
        moreRankListBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Item views get both a click and a long-click listener but no field of their own; the
        // holder reaches them only through mAlbumViewList below.
        view = Utils.findRequiredView(source, R.id.item_1, "method 'onClick' and method 'onLongClick'");
        item1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Returns the holder's result, so a true return consumes the long press.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickedView) {
                return target.onLongClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_2, "method 'onClick' and method 'onLongClick'");
        item2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickedView) {
                return target.onLongClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_3, "method 'onClick' and method 'onLongClick'");
        item3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickedView) {
                return target.onLongClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_4, "method 'onClick' and method 'onLongClick'");
        item4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickedView) {
                return target.onLongClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_5, "method 'onClick' and method 'onLongClick'");
        item5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickedView) {
                return target.onLongClick(clickedView);
            }
        });
        // The list keeps item_1 to item_5 in this order, which is the order in which bindView
        // pairs tiles with card items; required lookups throw on a missing view before any null
        // could reach the list.
        target.mAlbumViewList = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.item_1, "field 'mAlbumViewList'", BItemView.class),
            Utils.findRequiredViewAsType(source, R.id.item_2, "field 'mAlbumViewList'", BItemView.class),
            Utils.findRequiredViewAsType(source, R.id.item_3, "field 'mAlbumViewList'", BItemView.class),
            Utils.findRequiredViewAsType(source, R.id.item_4, "field 'mAlbumViewList'", BItemView.class),
            Utils.findRequiredViewAsType(source, R.id.item_5, "field 'mAlbumViewList'", BItemView.class));
        // The badges follow rank_no1 to rank_no3 in order, matching the index bindView uses into
        // MASK_BACKGROUNDS.
        target.mMaskImgList = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.rank_no1, "field 'mMaskImgList'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.rank_no2, "field 'mMaskImgList'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.rank_no3, "field 'mMaskImgList'", ImageView.class));
    }

    @Override
    public void unbind() {
        CardSub650ViewHolder target = this.target;
        // Guards against a second unbind, after which the stored views would already be null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The holder's fields are cleared first, so the holder keeps no views once unbinding ends.
        target.rank_card_bg = null;
        target.more_rank_list_bt = null;
        target.mAlbumViewList = null;
        target.mMaskImgList = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the holder.
        rankCardBgView.setOnClickListener(null);
        rankCardBgView = null;
        moreRankListBtView.setOnClickListener(null);
        moreRankListBtView = null;
        item1View.setOnClickListener(null);
        item1View.setOnLongClickListener(null);
        item1View = null;
        item2View.setOnClickListener(null);
        item2View.setOnLongClickListener(null);
        item2View = null;
        item3View.setOnClickListener(null);
        item3View.setOnLongClickListener(null);
        item3View = null;
        item4View.setOnClickListener(null);
        item4View.setOnLongClickListener(null);
        item4View = null;
        item5View.setOnClickListener(null);
        item5View.setOnLongClickListener(null);
        item5View = null;
    }
}
