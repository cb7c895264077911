package player.data;

/**
 * Helper over the current play data, as the player controller hands it out; its callers name only the type.
 */
public interface PlayDataHelper {
}
