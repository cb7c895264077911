package app.util.empty;

/**
 * Holds nothing; exists only so its package is not empty.
 */
public final class Placeholder {
}
