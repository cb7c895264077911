package app.event;

/**
 * Told by {@link EventBus2} when player data it watches changes.
 */
public interface PlayerEventListener {
    void update(Object data);
}
