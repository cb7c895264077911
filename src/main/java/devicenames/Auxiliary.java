/*
 * Declares an empty final class with no members or behaviour.
 */
package devicenames;

public final class Auxiliary {
}
