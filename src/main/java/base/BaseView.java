package base;

/**
 * View side of a search presenter pair; T is the presenter type the view is driven by. The two
 * callbacks are no-ops unless a view interface re-declares them for its implementers.
 */
public interface BaseView<T> {
    /** The screen is going away: let go of what the view holds. */
    default void release() {
    }

    /** The presenter has finished its current piece of work. */
    default void onFinish() {
    }
}
