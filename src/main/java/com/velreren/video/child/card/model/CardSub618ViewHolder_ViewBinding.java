/*
 * Looks up the two search-word views of a CardSub618ViewHolder by ID and assigns them to
 * historyView and trendView, throwing IllegalStateException if either is missing or of another
 * type. unbind nulls both fields and throws on a second call; since no listeners are set, nothing
 * else is kept to undo.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.SearchHintWordsView;

import butterknife.internal.Utils;

public class CardSub618ViewHolder_ViewBinding implements Unbinder {
    private CardSub618ViewHolder target;

    public CardSub618ViewHolder_ViewBinding(CardSub618ViewHolder target, View source) {
        this.target = target;

        target.historyView = Utils.findRequiredViewAsType(source, 2131366525, "field 'search_words_history'", SearchHintWordsView.class);
        target.trendView = Utils.findRequiredViewAsType(source, 2131366526, "field 'search_words_hotWord'", SearchHintWordsView.class);
    }

    @Override
    public void unbind() {
        CardSub618ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.historyView = null;
        target.trendView = null;

    }
}
