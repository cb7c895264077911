/*
 * Binds the detail card layout to a KtvDetailTemplateItemViewHolder. The constructor finds seven
 * child views of source and assigns four of them to the holder's cover, duration, title and
 * userCount fields. Every one of the seven gets a debounced listener that calls onEpisodeClick.
 * This object keeps the seven views so unbind can remove those listeners. unbind must follow the
 * constructor and may run once; calling it again throws.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class KtvDetailTemplateItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Bound holder; non-null from construction until unbind, and null afterward so a repeated
     * unbind can be detected.
     */
    private KtvDetailTemplateItemViewHolder target;

    /**
     * Each of these seven fields keeps a view that has a listener attached, which unbind uses to
     * remove that listener.
     */
    private View coverView;

    private View durationView;

    private View titleView;

    private View peopleCountView;

    private View backgroundView;

    private View infoLayoutView;

    private View singButtonView;

    /**
     * Each lookup below requires its id in source; a missing id or a view of the wrong class makes
     * findRequiredView or castView throw IllegalStateException while binding.
     */
    public KtvDetailTemplateItemViewHolder_ViewBinding(final KtvDetailTemplateItemViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ktvDetailCover, "field 'coverIv' and method 'onClickTemplate'");
        target.cover = Utils.castView(view, R.id.ktvDetailCover, "field 'coverIv'",
            FrescoImageView.class);
        coverView = view;
        // The debounced listener ignores a repeat tap that comes in before the previous one has
        // been handled on the main thread, so one burst of taps opens the episode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEpisodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ktvDetailDuration, "field 'durationTv' and method 'onClickTemplate'");
        target.duration = Utils.castView(view, R.id.ktvDetailDuration, "field 'durationTv'", TextView.class);
        durationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEpisodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ktvDetailTitle, "field 'titleTv' and method 'onClickTemplate'");
        target.title = Utils.castView(view, R.id.ktvDetailTitle, "field 'titleTv'", TextView.class);
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEpisodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ktvDetailPeopleCount, "field 'peopleCount' and method 'onClickTemplate'");
        target.userCount = Utils.castView(view, R.id.ktvDetailPeopleCount, "field 'peopleCount'", TextView.class);
        peopleCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEpisodeClick();
            }
        });
        // The background, info layout and sing button are kept only for their listeners and have
        // no holder field. Any tap on the card therefore ends in onEpisodeClick.
        view = Utils.findRequiredView(source, R.id.ktvDetailBackground, "method 'onClickTemplate'");
        backgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEpisodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ktvDetailInfoLayout, "method 'onClickTemplate'");
        infoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEpisodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.singButton, "method 'onClickTemplate'");
        singButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEpisodeClick();
            }
        });
    }

    @Override
    public void unbind() {
        KtvDetailTemplateItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the remaining steps makes a second unbind fail at the check above.
        this.target = null;

        // These four are the only holder fields the constructor set.
        target.cover = null;
        target.duration = null;
        target.title = null;
        target.userCount = null;

        // Clearing every listener releases each listener's reference to the holder; after this,
        // taps on these views no longer reach onEpisodeClick.
        coverView.setOnClickListener(null);
        coverView = null;
        durationView.setOnClickListener(null);
        durationView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        peopleCountView.setOnClickListener(null);
        peopleCountView = null;
        backgroundView.setOnClickListener(null);
        backgroundView = null;
        infoLayoutView.setOnClickListener(null);
        infoLayoutView = null;
        singButtonView.setOnClickListener(null);
        singButtonView = null;
    }
}
