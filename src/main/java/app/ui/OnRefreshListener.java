package app.ui;

/**
 * Told by CartoonRefreshLayout how a pull-to-refresh gesture goes: each change of its refresh
 * state (-1 idle, then the pull, release, refreshing, second-floor and finish states the layout
 * defines) and, when a step completes, the distance pulled in pixels.
 */
public interface OnRefreshListener {

    void onStateChanged(int state);

    /** Listeners that only follow the states need not track the distance. */
    default void onPullDistance(int distance) {
    }
}
