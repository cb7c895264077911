package app.res2;

/**
 * Can hold reference to presenter.
 *
 * @param <T> presenter type
 */
public interface PresenterAware<T> {
    /**
     * Sets the presenter.
     *
     * @param presenter presenter
     */
    void setPresenter(T presenter);
}
