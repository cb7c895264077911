/*
 * Footer card holder that shows an animated loading view and starts its animation each time a card
 * is bound.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.view.CommonAnimLoadingView;

import keep.KeepAnnotation;

import org.velreren.basecore.card.model.Card;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "player_footview_portrait", mType = 701)
public class PlayerFootCardViewHolder extends AbstractViewHolder<Card> {
    CommonAnimLoadingView loadingView;

    @KeepAnnotation
    public PlayerFootCardViewHolder(View convertView, int viewType) {
        super(convertView, viewType);
    }

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
        // The layout must contain `footLoadingView`, because `bind` calls `startLoading` on it
        // without a null check.
        loadingView = (CommonAnimLoadingView) convertView.findViewById(R.id.footLoadingView);
    }

    @Override
    public void bind(Card card, int position, int absPosition, int hashPosition) {
        super.bind(card, position, absPosition, hashPosition);
        // Starts the animation on every bind, including rebinds of the same footer.
        loadingView.startLoading();
    }

}
