/*
 * Singleton over a static String-keyed label map. getFirstName returns the first entry's label, or
 * null when the map is empty.
 */
package qimo.registry;

import app.download.model.ItemLabel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class ActiveViewRegistry {

    public static final ActiveViewRegistry instance = new ActiveViewRegistry();

    /**
     * A LinkedHashMap keeps insertion order, which decides the first entry.
     */
    private static final Map<String, ItemLabel> registry = new LinkedHashMap<>();

    private ActiveViewRegistry() {

    }

    public final String getFirstName() {
        ItemLabel firstState = CollectionsKt.firstOrNull(registry.values());

        if (firstState != null) {
            return firstState.getLabel();
        }
        return null;
    }

}
