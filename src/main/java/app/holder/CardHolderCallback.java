package app.holder;

/**
 * Callbacks of a card holder; an implementation that overrides nothing keeps every default.
 */
public interface CardHolderCallback {
}
