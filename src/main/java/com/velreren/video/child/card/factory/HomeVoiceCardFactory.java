/*
 * Card factory that wraps card_voice_item_layout in a HomeVoiceViewHolder. The context-only
 * createCard inflates with a null root, and the root-taking form passes the supplied group to the
 * inherited inflateView.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.card.model.HomeVoiceViewHolder;

public class HomeVoiceCardFactory extends ICardFactoryImpl {
    public HomeVoiceCardFactory(Context context) {
        super(context);
    }

    @Override
    public CardViewHolder createCard(Context context) {

        // A null root is used because this overload receives no group.
        View view = inflateView(context, R.layout.card_voice_item_layout, null);
        return new HomeVoiceViewHolder(view);
    }

    @Override
    public CardViewHolder createCard(Context context, ViewGroup root) {
        View view = inflateView(context, R.layout.card_voice_item_layout, root);
        return new HomeVoiceViewHolder(view);
    }
}
