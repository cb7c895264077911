package suggest;

/**
 * Loads search suggestions for a typed keyword and lets go of its view when the screen ends.
 */
public interface SuggestPresenter {
    void query(String keyword);

    void release();
}
