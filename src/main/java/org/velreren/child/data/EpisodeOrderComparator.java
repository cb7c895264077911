package org.velreren.child.data;

import java.util.Comparator;

import org.velreren.basecore.card.model.item._B;

/**
 * Orders the offline episodes of a LocalDataCenter by episode number (item order), first episode
 * first.
 */
public class EpisodeOrderComparator implements Comparator<_B> {

    private final LocalDataCenter dataCenter;

    public EpisodeOrderComparator(LocalDataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    @Override
    public int compare(_B left, _B right) {
        return Integer.compare(left.order, right.order);
    }
}
