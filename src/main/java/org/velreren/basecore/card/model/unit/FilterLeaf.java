/*
 * Filter option node that forms a tree through items and parent, and resolves its statistics by
 * walking up that tree.
 */
package org.velreren.basecore.card.model.unit;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecore.card.model.item._ITEM;
import org.velreren.basecore.card.model.statistics.EventStatistics;

public class FilterLeaf extends _ITEM implements Serializable{
    private static final long serialVersionUID = 1L;
    public String id;
    public int isDefault;

    public String name;
    public String selected_color;
    public String font_color;
    public String bg_color;

    public List<FilterLeaf> items;
    public String leafGroup;
    public String defaultSelected;
    public String hideThumbnail;
    public FilterLeaf parent;
    public FilterLeaf selectedChild;
    
    @Override
    public EventStatistics getStatistics() {
        if (statistics != null) {
            return statistics;
        }
        // With no statistics of its own, a leaf takes its parent's non-null result, which
        // recursively covers every ancestor and each ancestor's base-class fallback. This leaf's
        // base-class value comes last, and parent links must not form a cycle.
        if (parent != null && parent.getStatistics() != null) {
            return parent.getStatistics();
        }
        return super.getStatistics();
    }
}
