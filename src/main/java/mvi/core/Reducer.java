package mvi.core;

/**
 * Produces a new state from a state and a message.
 *
 * @param <State>   state type
 * @param <Message> message type
 */
public interface Reducer<State, Message> {
    /**
     * Returns the state that results from applying the message to the given state.
     */
    State reduce(State state, Message message);
}
