/*
 * Runs the block only when every argument is non-null, handing them over as non-null types;
 * otherwise it returns null, just as a block returning null does.
 */
package nullsafe

fun <T1: Any, T2: Any, T3: Any, T4: Any, T5: Any, R : Any> ifAllNonNull(t1: T1?, t2: T2?, t3: T3?, t4: T4?, t5: T5?, block: (T1, T2, T3, T4, T5) -> R?): R? {
    return if (t1 != null && t2 != null && t3 != null && t4 != null && t5 != null) {
        block(t1, t2, t3, t4, t5)
    } else {
        null
    }
}

fun <T1 : Any, T2 : Any, R : Any> ifBothNonNull(t1: T1?, t2: T2?, block: (T1, T2) -> R?): R? {
    return if (t1 != null && t2 != null) {
        block(t1, t2)
    } else {
        null
    }
}
