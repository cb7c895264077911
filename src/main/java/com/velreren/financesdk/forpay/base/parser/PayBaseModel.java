/*
 * Base model that keeps the raw response text it was parsed from and returns it from toString when
 * set. It also sorts Sortable lists in ascending sortKey order.
 */
package com.velreren.financesdk.forpay.base.parser;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** 
 * class record data string
 * */
public abstract class PayBaseModel extends JSONBaseModel implements Serializable {
    private String dataString = "";

    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    @Override
    public String toString() {
        // An empty dataString falls back to Object's default identity string.
        return TextUtils.isEmpty(dataString) ? super.toString() : dataString;
    }

    public interface Sortable {
        public int sortKey();
    }

    private static final Comparator<Sortable> COMPARATOR = new Comparator<Sortable>() {
        @Override
        public int compare(Sortable lhs, Sortable rhs) {
            return lhs.sortKey() - rhs.sortKey();
        }
    };

    /**
     * 按大小从小到大排序List
     */
    public static <T extends Sortable> List<T> sort(List<T> list) {
        // A null list yields a new empty list; any other list is sorted in place and returned
        // itself, so keys 3,1,2 become 1,2,3.
        if (null == list) {
            return new ArrayList<T>(1);
        }
        if (list.isEmpty() || list.size() == 1) {
            return list;
        } else {
            Collections.sort(list, COMPARATOR);
            return list;
        }
    }
}
