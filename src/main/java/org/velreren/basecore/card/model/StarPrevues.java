package org.velreren.basecore.card.model;

import java.io.Serializable;

/**
 * Pre-order ("prevues") state of an item: whether booking is shown, whether the user has reserved,
 * how many have reserved, and the entity and circle it belongs to.
 */
public class StarPrevues implements Serializable {
    private static final long serialVersionUID = 1L;

    public int showBooking;
    public int isReserved;
    public String reserveCount;
    public long entityId;
    public long circleId;
}
