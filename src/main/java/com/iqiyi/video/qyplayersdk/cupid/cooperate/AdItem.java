package com.iqiyi.video.qyplayersdk.cupid.cooperate;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad registered with the {@link ICooperateManager}: its priority (which also names the ad
 * kind), the rectangle it covers and the listener through which it is hidden or shown again. An ad
 * that shows several categories at once keeps one rectangle per category.
 */
public class AdItem {

    public final int adPriority;
    public AdCoordinate adCoordinate;
    public final CooperateListener cooperateListener;
    private final Map<Integer, AdCoordinate> categoryCoordinates = new HashMap<>();

    public AdItem(int adPriority, AdCoordinate adCoordinate, CooperateListener cooperateListener) {
        this.adPriority = adPriority;
        this.adCoordinate = adCoordinate;
        this.cooperateListener = cooperateListener;
    }

    public void setCoordinate(AdCoordinate adCoordinate) {
        this.adCoordinate = adCoordinate;
    }

    public void updateCategoryCoordinate(int category, AdCoordinate coordinate) {
        categoryCoordinates.put(category, coordinate);
    }

    public void removeCategoryCoordinate(int category) {
        categoryCoordinates.remove(category);
    }

    public boolean categoryCoordinateEmpty() {
        return categoryCoordinates.isEmpty();
    }

    @Override
    public String toString() {
        return "AdItem{adPriority=" + adPriority + ", adCoordinate=" + adCoordinate
                + ", categoryCoordinates=" + categoryCoordinates + "}";
    }
}
