package presenter;

import androidx.collection.ArrayMap;

import suggest.SuggestPresenter;
import suggest.SuggestView;

/**
 * Serves a {@link SuggestView} screen with the cartoon suggestion presenter: a query requests the
 * suggestions, and the loaded words are handed to the screen.
 */
public class SuggestPresenterAdapter implements SuggestPresenter {

    private final app.cartoon.SuggestPresenter presenter;

    public SuggestPresenterAdapter(final SuggestView view) {
        presenter = new app.cartoon.SuggestPresenter(new app.cartoon.view.SuggestView() {
            @Override
            public void onSuggestLoaded(ArrayMap<Integer, String> suggestions) {
                view.showSuggestions(suggestions);
            }
        });
    }

    @Override
    public void query(String keyword) {
        presenter.requestSuggest(keyword);
    }

    @Override
    public void release() {
        presenter.release();
    }
}
