/*
 * Keeps one shared set of three ScorePage objects, each built with an empty item list when the
 * class loads; reset empties them in place, so any holder of the list sees the change.
 */
package score;

import java.util.ArrayList;
import java.util.List;

public final class ScoreCache {
    /**
     * Declared before the static block, so the list already exists when the block fills it.
     */
    private static final List<ScorePage> caches = new ArrayList<>(3);

    private ScoreCache() {
    }

    public static final ScoreCache INSTANCE;

    static {
        INSTANCE = new ScoreCache();

        int i = 0;
        while (i < 3) {
            ScorePage page = new ScorePage();
            page.setItems(new ArrayList<ScoreItem>());
            caches.add(page);
            i++;
        }
    }

    public final List<ScorePage> getCaches() {
        return ScoreCache.caches;
    }

    public final void reset() {
        for (final ScorePage page : caches) {
            page.setTimestamp(0);
            page.getItems().clear();
            page.setComplete(false);
        }
    }
}
