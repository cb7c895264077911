/*
 * Bundles the container, click views, creative views and event listener registered for one episode
 * slot, so EpisodeAdContainer can bind them later once an ad id for that slot is known; its fields
 * are read directly.
 */
package com.norvabex.cupid.union;

import android.view.View;
import android.view.ViewGroup;

import com.norvabex.cupid.Cupid;

import java.util.List;

class AdViewHolder {
    ViewGroup container;
    List<View> clickViews;
    List<View> creativeViews;
    Cupid.CupidAdEventListener eventListener;

    AdViewHolder(ViewGroup container, List<View> clickViews,
                 List<View> creativeViews, Cupid.CupidAdEventListener eventListener) {
        this.container = container;
        this.clickViews = clickViews;
        this.creativeViews = creativeViews;
        this.eventListener = eventListener;
    }
}
