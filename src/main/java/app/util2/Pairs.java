/*
 * Static helper that builds a Kotlin Pair from two values.
 */
package app.util2;

import kotlin.Pair;

public final class Pairs {
    public static final <A, B> Pair<A, B> pairOf(A a, B b) {
        return new Pair<>(a, b);
    }
}
