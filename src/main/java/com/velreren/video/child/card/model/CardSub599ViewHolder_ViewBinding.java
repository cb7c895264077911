/*
 * Butter Knife binding for CardSub599ViewHolder: the constructor finds five views and assigns them
 * to the holder's fields. On the four clickable views it installs debouncing click listeners that
 * forward to the holder's onClick. It also keeps those four views in its own fields so that unbind
 * can remove their listeners. unbind clears the holder fields, detaches the listeners, and throws
 * if it is called a second time.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class CardSub599ViewHolder_ViewBinding implements Unbinder {
    private CardSub599ViewHolder target;

    /**
     * These fields exist only so that unbind can detach the click listeners; tv_ranking_position
     * has no listener and therefore no field here.
     */
    private View rankingListView;
    private View cardContentView;
    private View fansView;
    private View attentionView;

    public CardSub599ViewHolder_ViewBinding(CardSub599ViewHolder target, View source) {
        this.target = target;

        View view;
        // The view is found and cast in separate steps because the same view serves as both a
        // field and a click source.
        view = Utils.findRequiredView(source, R.id.tv_ranking_list, "field 'tv_ranking_list' and method 'onClick'");
        target.tv_ranking_list = Utils.castView(view, R.id.tv_ranking_list, "field 'tv_ranking_list'", ImageView.class);
        rankingListView = view;
        // Butter Knife's debouncing listener ignores rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Uses the captured holder, so the listener keeps a reference to it until unbind
                // removes the listener.
                target.onClick(p0);
            }
        });
        // A display-only view with no click handling, so it uses a single typed lookup.
        target.tv_ranking_position = Utils.findRequiredViewAsType(source, R.id.tv_ranking_position, "field 'tv_ranking_position'", TextView.class);
        view = Utils.findRequiredView(source, R.id.card_content, "field 'card_content' and method 'onClick'");
        target.card_content = Utils.castView(view, R.id.card_content, "field 'card_content'", RelativeLayout.class);
        cardContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tv_fans' and method 'onClick'");
        target.tv_fans = Utils.castView(view, R.id.tv_fans, "field 'tv_fans'", TextView.class);
        fansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_attention, "field 'tv_attention' and method 'onClick'");
        target.tv_attention = Utils.castView(view, R.id.tv_attention, "field 'tv_attention'", TextView.class);
        attentionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CardSub599ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are reset, so a repeated unbind fails at the check above.
        this.target = null;

        target.tv_ranking_list = null;
        target.tv_ranking_position = null;
        target.card_content = null;
        target.tv_fans = null;
        target.tv_attention = null;

        // Removing the listeners drops the views' references to the holder that the anonymous
        // listeners captured.
        rankingListView.setOnClickListener(null);
        rankingListView = null;
        cardContentView.setOnClickListener(null);
        cardContentView = null;
        fansView.setOnClickListener(null);
        fansView = null;
        attentionView.setOnClickListener(null);
        attentionView = null;
    }
}
