/*
 * Binds a CardSub811ViewHolder to the views found under source: a header area and six album item
 * slots. The header holds a top layout, a background, and an IP info row with title, count text
 * and icon. The IP info row and each album slot forward taps to target.onClick, and the album
 * slots also forward long presses to target.onLongClick. The six slots are looked up twice: once
 * to attach listeners, and once as PadBItemView into padItems. unbind undoes both: it nulls the
 * holder's fields, detaches every listener, and throws if run a second time.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.PadBItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub811ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value is how unbind detects a repeated
     * call.
     */
    private CardSub811ViewHolder target;
    private View albumView1;
    private View albumView2;
    private View albumView3;
    private View albumView4;
    private View albumView5;
    private View albumView6;
    /**
     * This same view is the holder's moreLayout. The extra reference exists so unbind can remove
     * its click listener.
     */
    private View ipInfoView;

    public CardSub811ViewHolder_ViewBinding(final CardSub811ViewHolder target, View source) {
        this.target = target;
        target.topLayout = ViewFinder.findViewAsType(source, 2131363659, "field 'container'", RelativeLayout.class);
        // The background is looked up through the R.id.card_background constant, while the other
        // lookups here pass literal ids.
        target.backgroundImage = ViewFinder.findViewAsType(source, R.id.card_background, "field 'backGroundImg'", FrescoImageView.class);
        // One findView call supplies both the typed field and the listener target, so moreLayout
        // and ipInfoView refer to one view.
        View view = ViewFinder.findView(source, 2131364461, "field 'll_card_ip_info' and method 'onClick'");
        target.moreLayout = ViewFinder.castView(view, 2131364461, "field 'll_card_ip_info'", LinearLayout.class);
        this.ipInfoView = view;
        // The debounced wrapper drops extra taps that arrive before its posted re-enable runs, so
        // one quick double tap reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleText = ViewFinder.findViewAsType(source, 2131367420, "field 'tv_ip_title'", FontTextView.class);
        target.moreText = ViewFinder.findViewAsType(source, 2131367421, "field 'tv_ip_total_num'", FontTextView.class);
        target.thumbImage = ViewFinder.findViewAsType(source, 2131363823, "field 'img_ip_icon'", FrescoImageView.class);
        // A second local holds the album slots. The six blocks below differ only in the id and in
        // which albumView field receives the view.
        View view2 = ViewFinder.findView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.albumView1 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Long presses skip debouncing. Whatever target.onLongClick returns is passed straight
        // back, so the holder decides whether the press is consumed.
        view2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view2 = ViewFinder.findView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
        this.albumView2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view2 = ViewFinder.findView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
        this.albumView3 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view2 = ViewFinder.findView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
        this.albumView4 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // The fifth and sixth slot ids must match the fifth and sixth padItems entries below, just
        // as the first four do.
        view2 = ViewFinder.findView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
        this.albumView5 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view2 = ViewFinder.findView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
        this.albumView6 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // Each entry reuses one album slot id in slot order, so padItems[i] is the view held by
        // albumView(i+1). Changing a slot id means changing it both here and in the listener
        // blocks above.
        target.padItems = ViewFinder.filteringNull(new PadBItemView[]{ViewFinder.findViewAsType(source, 2131362001, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findViewAsType(source, 2131362005, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findViewAsType(source, 2131362007, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findViewAsType(source, 2131362008, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findViewAsType(source, 2131362009, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findViewAsType(source, 2131362011, "field 'mAlbumViewList'", PadBItemView.class)});
    }

    @Override
    public void unbind() {
        // The local copy lets the holder's fields be cleared after this.target is nulled.
        CardSub811ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling this first makes any later unbind call throw rather than clear twice.
            this.target = null;
            target.topLayout = null;
            target.backgroundImage = null;
            target.moreLayout = null;
            target.titleText = null;
            target.moreText = null;
            target.thumbImage = null;
            // Only the holder's array reference is dropped. The slot views themselves are still
            // reached through albumView1 to albumView6 for listener removal.
            target.padItems = null;
            // The anonymous listeners capture target. Removing them stops the views from holding
            // the holder through these listeners.
            this.ipInfoView.setOnClickListener(null);
            this.ipInfoView = null;
            // Every album slot had both a click and a long-click listener, so both are cleared for
            // each of the six slots.
            this.albumView1.setOnClickListener(null);
            this.albumView1.setOnLongClickListener(null);
            this.albumView1 = null;
            this.albumView2.setOnClickListener(null);
            this.albumView2.setOnLongClickListener(null);
            this.albumView2 = null;
            this.albumView3.setOnClickListener(null);
            this.albumView3.setOnLongClickListener(null);
            this.albumView3 = null;
            this.albumView4.setOnClickListener(null);
            this.albumView4.setOnLongClickListener(null);
            this.albumView4 = null;
            this.albumView5.setOnClickListener(null);
            this.albumView5.setOnLongClickListener(null);
            this.albumView5 = null;
            this.albumView6.setOnClickListener(null);
            this.albumView6.setOnLongClickListener(null);
            this.albumView6 = null;
        }
    }
}
