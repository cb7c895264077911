/*
 * Declares an empty generic interface whose type parameter C has no members.
 */
package app.generic;

public interface TypedHolder<C> {
}
