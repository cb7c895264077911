/*
 * Sorts lists in place, by natural order or by a comparator, with a separate path for
 * CopyOnWriteArrayList.
 */
package app.util7;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
    排序工具
 */
public class ListSorter {
    // 规范排序(前提: T 需要 Comparable 接口)
    public static <T extends Comparable<? super T>> void sortNaturally(List<T> list) {
        // A null comparator makes Collections.sort use the elements' natural order.
        sortWith(list, null);
    }

    /*
      CopyOnWriteArrayList 先拷贝排序，再整体写回
     */
    public static <T> void sortWith(List<T> items, Comparator<? super T> comparator) {
        if (items instanceof CopyOnWriteArrayList) {
            List<T> sortedList = new ArrayList<>(items);
            Collections.sort(sortedList, comparator);
            // Between clear and addAll, concurrent readers can see an empty list; addAll then
            // publishes all sorted elements in one step.
            items.clear();
            items.addAll(sortedList);
        } else {
            Collections.sort(items, comparator);
        }
    }
}
