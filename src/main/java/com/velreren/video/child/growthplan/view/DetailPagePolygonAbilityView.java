package com.velreren.video.child.growthplan.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The ability chart of the growth plan detail page: the built PolygonAbilityView, fed with the
 * page's lists (scores in GrowthConstants' tag order, then the level thresholds).
 */
public class DetailPagePolygonAbilityView extends PolygonAbilityView {

    public DetailPagePolygonAbilityView(Context context) {
        super(context);
    }

    public DetailPagePolygonAbilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<Integer> values, List<Integer> levels) {
        setData(toArray(values), toArray(levels), false);
    }

    private static int[] toArray(List<Integer> list) {
        if (list == null) {
            return null;
        }
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
