/*
 * Wraps one Incomplete state in a final public field.
 */
package app.coroutines2;

final class StateHolder {
    public final Incomplete state;

    public StateHolder(Incomplete incomplete) {
        this.state = incomplete;
    }
}
