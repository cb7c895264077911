package deal;

/**
 * Loads the deal records page: start() loads the first page again, loadMore() the next one.
 */
public interface DealRecordPresenter {
    void start();

    void loadMore();
}
