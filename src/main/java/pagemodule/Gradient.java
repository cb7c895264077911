package pagemodule;

/**
 * A card page built by the page module (createCardPage).
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface Gradient {
}
