package app.share;

/**
 * A function that returns a boolean value
 */
public interface BoolPredicate {
    boolean accept(boolean value);
}
