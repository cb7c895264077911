package suggest;

import androidx.collection.ArrayMap;

/**
 * Screen that shows the search suggestions loaded for a typed keyword, keyed by their position.
 */
public interface SuggestView {
    void showSuggestions(ArrayMap<Integer, String> suggestions);
}
