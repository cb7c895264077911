package app.marker2;

/**
 * A discovery message (private message list entry or push).
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface EmptyMarker {
}
