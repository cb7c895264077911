/*
 * Binds a CardSub551ViewHolder to its view tree. It fills container, playHistoryLayout, item_mask
 * and bannerView. Clicks from rlVideo and four album views go to the holder's onClick, and long
 * clicks from the first two album views go to onLongClick. The four album views are then collected
 * into mAlbumViewList. unbind undoes all of this once and throws if called again.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub551ViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as released.
     */
    private CardSub551ViewHolder target;
    /**
     * Views kept only so unbind can remove their listeners.
     */
    private View view2131362001;
    private View view2131362005;
    private View view2131362007;
    private View view2131362008;
    private View view2131366314;

    public CardSub551ViewHolder_ViewBinding(final CardSub551ViewHolder target, View source) {
        this.target = target;
        target.container = ViewFinder.findRequiredViewAsType(source, 2131362499, "field 'card_view'", FrameLayout.class);
        // Looked up once and cast, since the view is both the playHistoryLayout field and a click
        // source.
        View rlVideo = ViewFinder.findRequiredView(source, 2131366314, "field 'rlVideo' and method 'onClick'");
        target.playHistoryLayout = ViewFinder.castView(rlVideo, 2131366314, "field 'rlVideo'", RelativeLayout.class);
        this.view2131366314 = rlVideo;
        rlVideo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.item_mask = ViewFinder.findRequiredViewAsType(source, 2131363982, "field 'item_mask'", BMaskView.class);
        target.bannerView = ViewFinder.findRequiredViewAsType(source, 2131363643, "field 'home_history_ad'", SimpleDraweeView.class);
        // Only the first two album views accept long clicks; the third and fourth are bound for
        // clicks alone. unbind mirrors this split.
        View albumView1 = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.view2131362001 = albumView1;
        albumView1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        albumView1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // If the holder returns true, the long press is marked as consumed and Android
                // delivers no click on release; false lets the click listener fire too.
                return target.onLongClick(v);
            }
        });
        View albumView2 = ViewFinder.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
        this.view2131362005 = albumView2;
        albumView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        albumView2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        View albumView3 = ViewFinder.findRequiredView(source, 2131362007, "method 'onClick'");
        this.view2131362007 = albumView3;
        albumView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // With the debouncing listener, a click on one album view right after a click on another
        // bound view is ignored until the main thread re-enables clicks.
        View albumView4 = ViewFinder.findRequiredView(source, 2131362008, "method 'onClick'");
        this.view2131362008 = albumView4;
        albumView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The array order matches the four lookups, so mAlbumViewList[0] is albumView1 and
        // mAlbumViewList[3] is albumView4. Any indexing into the array depends on that order.
        target.mAlbumViewList = ViewFinder.arrayOf(ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class));
    }

    @Override
    public void unbind() {
        // Taken into a local so the holder can still be cleared after this.target is nulled.
        CardSub551ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.container = null;
        target.playHistoryLayout = null;
        target.item_mask = null;
        target.bannerView = null;
        target.mAlbumViewList = null;
        // Listeners capture the holder, so they are detached before the references are dropped.
        // Views that outlive the holder would otherwise keep it reachable.
        this.view2131366314.setOnClickListener(null);
        this.view2131366314 = null;
        this.view2131362001.setOnClickListener(null);
        this.view2131362001.setOnLongClickListener(null);
        this.view2131362001 = null;
        this.view2131362005.setOnClickListener(null);
        this.view2131362005.setOnLongClickListener(null);
        this.view2131362005 = null;
        this.view2131362007.setOnClickListener(null);
        this.view2131362007 = null;
        this.view2131362008.setOnClickListener(null);
        this.view2131362008 = null;
    }
}
