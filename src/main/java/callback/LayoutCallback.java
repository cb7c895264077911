package callback;

/**
 * Told when a view of type T has been laid out and can be styled.
 */
public interface LayoutCallback<T> {
    void onLayout(T t);
}
