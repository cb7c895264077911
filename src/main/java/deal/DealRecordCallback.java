package deal;

import java.util.ArrayList;

/**
 * What the deal records page hears from its presenter: a page of records (isLoadMore is true for
 * every page after the first) or a failed first page.
 */
public interface DealRecordCallback {
    void showError();

    void onItemsLoaded(ArrayList items, boolean isLoadMore);
}
