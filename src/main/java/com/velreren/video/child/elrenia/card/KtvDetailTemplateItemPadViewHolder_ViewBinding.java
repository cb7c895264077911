/*
 * Wires the pad-layout detail card's views into a KtvDetailTemplateItemPadViewHolder. The
 * constructor looks up seven child views of source and stores four of them in the holder's fields.
 * All seven get a debounced click listener that calls the holder's onCardClick. The same seven
 * views are also kept in this object so unbind can detach their listeners later. unbind may run
 * only once per binding; a second call throws because target is already null.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class KtvDetailTemplateItemPadViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; set by the constructor and set to null by unbind, which treats null as
     * "already unbound".
     */
    private KtvDetailTemplateItemPadViewHolder target;

    /**
     * Each View field here holds a view that was given a click listener, so unbind can remove that
     * listener without looking the view up again.
     */
    private View coverView;

    private View durationView;

    private View titleView;

    private View peopleCountView;

    private View backgroundView;

    private View infoLayoutView;

    private View singButtonView;

    /**
     * source must contain every id looked up below: findRequiredView throws IllegalStateException
     * naming the view and its description if one is missing. A layout without, say, singButton
     * therefore fails when the card is bound, not later when it is clicked.
     */
    public KtvDetailTemplateItemPadViewHolder_ViewBinding(final KtvDetailTemplateItemPadViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ktvDetailCover, "field 'coverIv' and method 'onClickTemplate'");
        // castView throws IllegalStateException if the view found under ktvDetailCover is not a
        // FrescoImageView.
        target.coverView = Utils.castView(view, R.id.ktvDetailCover, "field 'coverIv'",
            FrescoImageView.class);
        coverView = view;
        // DebouncingOnClickListener drops a second tap that arrives before the first one has been
        // handled on the main thread, so a quick double tap calls onCardClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ktvDetailDuration, "field 'durationTv' and method 'onClickTemplate'");
        target.durationView = Utils.castView(view, R.id.ktvDetailDuration, "field 'durationTv'", TextView.class);
        durationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ktvDetailTitle, "field 'titleTv' and method 'onClickTemplate'");
        target.titleView = Utils.castView(view, R.id.ktvDetailTitle, "field 'titleTv'", TextView.class);
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ktvDetailPeopleCount, "field 'peopleCount' and method 'onClickTemplate'");
        target.countView = Utils.castView(view, R.id.ktvDetailPeopleCount, "field 'peopleCount'", TextView.class);
        peopleCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCardClick();
            }
        });
        // The background, info layout and sing button get only a listener and no holder field, so
        // a tap anywhere on the card, including the sing button, reaches the same onCardClick.
        view = Utils.findRequiredView(source, R.id.ktvDetailBackground, "method 'onClickTemplate'");
        backgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ktvDetailInfoLayout, "method 'onClickTemplate'");
        infoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.singButton, "method 'onClickTemplate'");
        singButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCardClick();
            }
        });
    }

    @Override
    public void unbind() {
        KtvDetailTemplateItemPadViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first so that any later unbind call hits the null check above and
        // throws.
        this.target = null;

        // Only the four views the constructor stored in the holder are nulled here; the other
        // three never had holder fields.
        target.coverView = null;
        target.durationView = null;
        target.titleView = null;
        target.countView = null;

        // Setting each listener to null drops the anonymous listener's reference to the holder, so
        // these views stop calling onCardClick after unbind.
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
