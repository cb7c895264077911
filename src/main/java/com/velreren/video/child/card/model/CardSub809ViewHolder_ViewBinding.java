/*
 * Connects the views of one CardSub809ViewHolder card to the holder. The constructor looks up
 * views inside source, stores some of them in the holder's fields, and attaches click and
 * long-click listeners that forward to target.onClick and target.onLongClick. Each view that gets
 * a listener is also kept in this object's own fields, so unbind can detach it later. Build one
 * binding per holder before use, and call unbind at most once, because a second call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub809ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats a null value as a sign that it was
     * already called.
     */
    private CardSub809ViewHolder target;
    private View albumView1;
    private View albumView2;
    private View albumView3;
    private View albumView4;
    private View clickView;

    public CardSub809ViewHolder_ViewBinding(final CardSub809ViewHolder target, View source) {
        this.target = target;
        target.bannerContainer = ViewFinder.findViewAsType(source, 2131362027, "field 'album_view_rl'", RelativeLayout.class);
        // The view found here is not stored on the holder. It is kept only in albumView1, so
        // unbind can clear both of its listeners.
        View view = ViewFinder.findView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.albumView1 = view;
        // DebouncingOnClickListener comes from ButterKnife. After one click it ignores further
        // debounced clicks until its posted re-enable runs on the main thread, so a quick double
        // tap reaches target.onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Long presses are not debounced. The boolean from target.onLongClick is returned
        // unchanged: true consumes the press, and false leaves it unhandled.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view = ViewFinder.findView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
        this.albumView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view = ViewFinder.findView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
        this.albumView3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view = ViewFinder.findView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
        this.albumView4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // This view only forwards taps and gets no long-click listener, so unbind clears only its
        // click listener.
        this.clickView = ViewFinder.findView(source, 2131364214, "method 'onClick'");
        this.clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The four lookups reuse the ids of albumView1 through albumView4. So images[0..3] are the
        // same views that received listeners above, in that order, and changing one id means
        // changing it in both places.
        target.images = ViewFinder.filteringNull(new FrescoImageView[]{ViewFinder.findViewAsType(source, 2131362001, "field 'mFrescoImageViews'", FrescoImageView.class), ViewFinder.findViewAsType(source, 2131362005, "field 'mFrescoImageViews'", FrescoImageView.class), ViewFinder.findViewAsType(source, 2131362007, "field 'mFrescoImageViews'", FrescoImageView.class), ViewFinder.findViewAsType(source, 2131362008, "field 'mFrescoImageViews'", FrescoImageView.class)});
    }

    @Override
    public void unbind() {
        // The local copy keeps the holder reachable for the field writes below after this.target
        // has been nulled.
        CardSub809ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first, so a repeated unbind hits the exception instead of running the
            // cleanup again.
            this.target = null;
            target.bannerContainer = null;
            target.images = null;
            // The anonymous listeners capture target. Removing them means the views no longer keep
            // the holder reachable through these listeners.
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
            this.clickView.setOnClickListener(null);
            this.clickView = null;
        }
    }
}
