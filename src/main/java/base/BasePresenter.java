package base;

/**
 * A presenter bound to a view of type T: prepared once by init, then started by its screen.
 * Presenters that need neither step keep the defaults.
 */
public interface BasePresenter<T> {
    default void init() {
    }

    default void start() {
    }
}
