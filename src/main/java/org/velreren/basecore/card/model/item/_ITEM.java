/*
 * Base serializable item with meta texts, a click event and statistics; card and statistics are
 * transient, so they are dropped on serialization.
 */
package org.velreren.basecore.card.model.item;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;

public class _ITEM implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<TEXT> meta;
    public transient Card card;

    public EVENT click_event;

    public transient EventStatistics statistics;

    // The click event's statistics take precedence over the item's own.
    public EventStatistics getStatistics() {
        // When click_event exists, its eventStatistics is returned even if that is null, with no
        // fallback to statistics.
        return (click_event != null) ? click_event.eventStatistics : statistics;
    }
}
