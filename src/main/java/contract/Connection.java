package contract;

/**
 * The callback that the player module API answers its up-stairs entrance request on (IPlayerApi
 * loadUpStairsEntranceInfo).
 */
public interface Connection {
}
