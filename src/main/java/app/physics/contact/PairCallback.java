/*
 * Single-method callback that receives two untyped objects and returns nothing.
 */
package app.physics.contact;

public interface PairCallback {
    void accept(Object first, Object second);
}
