package deal;

import com.velreren.video.child.mvp.deal.DealDetailContract;
import com.velreren.video.child.mvp.deal.DealDetailPresent;

import java.util.ArrayList;

/**
 * The deal records page's presenter on the deal detail loader (DealDetailPresent): the loader's
 * empty tip is the page's error, and each page it fills after the first one since start() is a
 * load-more page.
 */
public class DealRecordPresenterImpl implements DealRecordPresenter, DealDetailContract.View {
    private final DealRecordCallback callback;
    private final DealDetailPresent loader;
    private volatile boolean firstPage = true;

    public DealRecordPresenterImpl(DealRecordCallback callback) {
        this.callback = callback;
        this.loader = new DealDetailPresent(this);
    }

    @Override
    public void start() {
        firstPage = true;
        loader.start();
    }

    @Override
    public void loadMore() {
        loader.loadMore();
    }

    @Override
    public void showEmptyTip() {
        callback.showError();
    }

    @Override
    public void fillDataToAdaper(ArrayList data, boolean hasMore) {
        boolean isLoadMore = !firstPage;
        firstPage = false;
        callback.onItemsLoaded(data, isLoadMore);
    }

    @Override
    public void dismissView() {
    }
}
