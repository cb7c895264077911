/*
 * Single-method test that accepts or rejects one int value.
 */
package app.physics.contact;

public interface IntPredicate {
    boolean test(int value);
}
