/*
 * Binds a CardSub617ViewHolder to a grid of views under a source view. Ten views each get a
 * debounced click listener and a long-click listener, both forwarding to the holder, and each of
 * those views is also kept in this object. Four holder lists are then filled by looking the views
 * up again by ID: eight album items, two image views, two frame layouts and two background images.
 * unbind runs once: it nulls the four lists first, then uses the kept views to remove every
 * listener.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.BItemView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub617ViewHolder_ViewBinding implements Unbinder {
    private CardSub617ViewHolder target;
    /**
     * viewAlbum0 to viewAlbum7 are the eight views later collected into itemViews in that order;
     * viewFrescoImage0 and viewFrescoImage1 are the two views in imageViews.
     */
    private View viewAlbum0;
    private View viewFrescoImage0;
    private View viewAlbum1;
    private View viewAlbum2;
    private View viewFrescoImage1;
    private View viewAlbum3;
    private View viewAlbum4;
    private View viewAlbum5;
    private View viewAlbum6;
    private View viewAlbum7;

    public CardSub617ViewHolder_ViewBinding(final CardSub617ViewHolder target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum0 = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread has run
        // the re-enable step posted by the last accepted click, so quick repeated taps on any of
        // these views reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The long-click listener returns the holder's answer, and true marks the press as
        // handled. The same pair of listeners is repeated for every view below.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // This ID is also the first entry of imageViews, so the image view itself takes clicks and
        // long clicks, and it is imageViews.get(0).
        view = Utils.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
        this.viewFrescoImage0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // This view becomes itemViews.get(1). The image view above falls between albums in
        // listener order but is not in itemViews.
        view = Utils.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // The second clickable image view, the same view as imageViews.get(1).
        view = Utils.findRequiredView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
        this.viewFrescoImage1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // From here to viewAlbum6, each kept view matches the itemViews entry with the same
        // number, for example viewAlbum3 and itemViews.get(3).
        view = Utils.findRequiredView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131362012, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131362013, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131362014, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // This ID sorts before the other album IDs, yet it is placed last in itemViews, at index
        // 7, because the list follows array order rather than ID order.
        view = Utils.findRequiredView(source, 2131362002, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        target.imageViews = Utils.listFilteringNull(new FrescoImageView[] {Utils.findRequiredViewAsType(source, 2131362005, "field 'mFrescoImageViews'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131362009, "field 'mFrescoImageViews'", FrescoImageView.class)});
        // frameLayouts and bgImageViews are plain lookups with no listeners, so nothing is kept
        // for them here and unbind only nulls the lists.
        target.frameLayouts = Utils.listFilteringNull(new FrameLayout[] {Utils.findRequiredViewAsType(source, 2131362006, "field 'mFrescoImageLayouts'", FrameLayout.class), Utils.findRequiredViewAsType(source, 2131362010, "field 'mFrescoImageLayouts'", FrameLayout.class)});
        target.bgImageViews = Utils.listFilteringNull(new FrescoImageView[] {Utils.findRequiredViewAsType(source, 2131361975, "field 'mBgImageViews'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131361978, "field 'mBgImageViews'", FrescoImageView.class)});
        // There are eight entries, in the order viewAlbum0 to viewAlbum7. Each lookup throws on a
        // missing view instead of returning null, so listFilteringNull never makes the list
        // shorter than the array.
        target.itemViews = Utils.listFilteringNull(new BItemView[] {Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362012, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362013, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362014, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362002, "field 'mAlbumViewList'", BItemView.class)});
    }

    @Override
    public void unbind() {
        CardSub617ViewHolder target = this.target;
        // A second call throws because the first call cleared this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The four lists are the only holder fields set by this binding; clearing them leaves the
        // views themselves in the layout.
        target.imageViews = null;
        target.frameLayouts = null;
        target.bgImageViews = null;
        target.itemViews = null;


        // Each kept view loses both listeners, which releases the anonymous listener objects that
        // hold the holder through the captured target parameter.
        viewAlbum0.setOnClickListener(null);
        viewAlbum0.setOnLongClickListener(null);
        viewAlbum0 = null;
        viewFrescoImage0.setOnClickListener(null);
        viewFrescoImage0.setOnLongClickListener(null);
        viewFrescoImage0 = null;
        viewAlbum1.setOnClickListener(null);
        viewAlbum1.setOnLongClickListener(null);
        viewAlbum1 = null;
        viewAlbum2.setOnClickListener(null);
        viewAlbum2.setOnLongClickListener(null);
        viewAlbum2 = null;
        viewFrescoImage1.setOnClickListener(null);
        viewFrescoImage1.setOnLongClickListener(null);
        viewFrescoImage1 = null;
        viewAlbum3.setOnClickListener(null);
        viewAlbum3.setOnLongClickListener(null);
        viewAlbum3 = null;
        viewAlbum4.setOnClickListener(null);
        viewAlbum4.setOnLongClickListener(null);
        viewAlbum4 = null;
        viewAlbum5.setOnClickListener(null);
        viewAlbum5.setOnLongClickListener(null);
        viewAlbum5 = null;
        viewAlbum6.setOnClickListener(null);
        viewAlbum6.setOnLongClickListener(null);
        viewAlbum6 = null;
        viewAlbum7.setOnClickListener(null);
        viewAlbum7.setOnLongClickListener(null);
        viewAlbum7 = null;
    }
}
