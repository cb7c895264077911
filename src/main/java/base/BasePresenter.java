package base;

/**
 * Presenter side of a search view pair; T is the view type it drives.
 */
public interface BasePresenter<T> {
    /** Sets the presenter up before its first use. */
    void init();
}
