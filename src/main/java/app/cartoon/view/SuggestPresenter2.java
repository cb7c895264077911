package app.cartoon.view;

/**
 * Presenter side of the search suggestion pair: loads suggestions for a typed keyword and lets go
 * of its view when the screen ends.
 */
public interface SuggestPresenter2 {
    void requestSuggest(String keyword);

    void release();
}
