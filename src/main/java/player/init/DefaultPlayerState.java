package player.init;

/**
 * The state an init variant answers through getConfig: the process-wide player state.
 */
class DefaultPlayerState extends PlayerStateImpl {
}
