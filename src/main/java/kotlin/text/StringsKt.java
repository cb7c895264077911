/*
 * Final public subclass of AudioInfo2 that declares no members of its own.
 */
package kotlin.text;

public final class StringsKt extends AudioInfo2 {
}
