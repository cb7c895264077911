package mvp;

/**
 * A view of the MVP screens, handed the presenter that drives it.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
