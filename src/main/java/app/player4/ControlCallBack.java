package app.player4;

/**
 * Callback a landscape player component is given for its controls; no members are called on it yet.
 */
public interface ControlCallBack {
}
