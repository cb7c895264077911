/*
 * Base for payment response models: it inherits the JSON readers, stores the raw server text, and
 * sorts lists whose items expose an integer key. toString returns that raw text when it is set and
 * non-empty, otherwise Object's default form.
 */
package com.iqiyi.basepay.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util8.AppUtils;

public abstract class PayBaseModel extends JSONBaseModel implements Serializable {

    public interface Sortable {
        int sortKey();
    }

    /**
     * Ascending order by sortKey, e.g. keys 3, 1, 2 end up as 1, 2, 3.
     */
    private final static Comparator<Sortable> COMPARATOR = new Comparator<Sortable>() {
        @Override
        public int compare(Sortable o1, Sortable o2) {
            return o1.sortKey() - o2.sortKey();
        }
    };

    /**
     * Reverse of COMPARATOR: larger keys come first, e.g. 3, 1, 2 end up as 3, 2, 1.
     */
    private final static Comparator<Sortable> COMPARATOR_BIG = new Comparator<Sortable>() {
        @Override
        public int compare(Sortable o1, Sortable o2) {
            return o2.sortKey() - o1.sortKey();
        }
    };

    /**
     * Sorts the given list in place and returns that same instance, so the list must be mutable;
     * null yields a new empty list, so callers should use the return value, and lists of size 0 or
     * 1 come back untouched.
     */
    public static <T extends Sortable> List<T> sort(List<T> list) {
        if (list == null) {
            return new ArrayList<T>(1);
        } else if (list.isEmpty() || list.size() == 1) {
            return list;
        }
        Collections.sort(list, COMPARATOR);
        return list;
    }

    public static <T extends Sortable> List<T> sortBig(List<T> list) {
        if (list == null) {
            return new ArrayList<T>(1);
        } else if (list.isEmpty() || list.size() == 1) {
            return list;
        }
        Collections.sort(list, COMPARATOR_BIG);
        return list;
    }

    // 服务器端的原始数据
    private String dataString = "";

    /**
     * @return 服务器端的原始数据
     */
    public String getDataString() {
        return dataString;
    }

    /**
     * @param dataString 服务器端的原始数据
     */
    public void setDataString(String dataString) {
        // Null is accepted; toString then falls back to Object.toString.
        this.dataString = dataString;
    }

    @Override
    public String toString() {
        if (AppUtils.isNullOrEmpty(dataString)) {
            return super.toString();
        }
        return dataString;
    }

}
