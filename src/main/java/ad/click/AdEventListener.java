/*
 * Callbacks that report row-range, index, item-count and visibility changes, plus a refresh.
 */
package ad.click;

public interface AdEventListener {
    void onRangeChanged(int fromRow, int rowCount);

    void onIndexChanged(int index);

    void onCountChanged(int itemCount);

    void onVisibilityChanged(boolean isVisibleToUser);

    void onRefresh();
}
