/*
 * Binds a ClubTagViewHolder. The tag text view is stored as tagName and made clickable, forwarding
 * debounced taps to the holder's onClick. The card view is stored as tagCard. unbind() clears both
 * fields, then removes the listener from the text view it kept in tagTextView.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubTagViewHolder_ViewBinding implements Unbinder {
    private ClubTagViewHolder target;

    /**
     * Same view object as target.tagName, held separately so the listener can still be removed
     * after that field is nulled.
     */
    private View tagTextView;

    public ClubTagViewHolder_ViewBinding(final ClubTagViewHolder target, View source) {
        this.target = target;

        View view;
        view = ViewFinder.findView(source, R.id.tag_text, "field 'tagText' and method 'onClick'");
        target.tagName = ViewFinder.castView(view, R.id.tag_text, "field 'tagText'", TextView.class);
        tagTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tagCard = ViewFinder.findViewAsType(source, R.id.root_card, "field 'rootCard'", CardView.class);
    }

    @Override
    public void unbind() {
        ClubTagViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tagName = null;
        target.tagCard = null;

        tagTextView.setOnClickListener(null);
        tagTextView = null;
    }
}
