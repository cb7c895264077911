package app.cartoon.view;

import androidx.collection.ArrayMap;

/**
 * Screen side of the search suggestion pair: receives the suggestion words the presenter loaded,
 * keyed by their position in the list.
 */
public interface SuggestView {
    void onSuggestLoaded(ArrayMap<Integer, String> suggestions);
}
