/*
 * Declares an empty final class that has no declared members.
 */
package app.cardview;

public final class Placeholder13 {
}
