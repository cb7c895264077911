/*
 * Second stage of the finish animation: shrinks the record view to 90% over 100 ms with an
 * accelerating curve. It then runs RemoveViewRunnable, which reads the holder, view and card kept
 * here.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import org.velreren.basecore.card.model.Card;

class ScaleDownRunnable implements Runnable {
    final CardSub841ViewHolder holder;
    final View view;
    final Card card;

    ScaleDownRunnable(CardSub841ViewHolder holder, View view, Card card) {
        this.holder = holder;
        this.view = view;
        this.card = card;
    }

    @Override
    public void run() {
        view.animate()
                .setDuration(100)
                .scaleX(0.9f)
                .scaleY(0.9f)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new RemoveViewRunnable(this))
                .start();
    }
}
