/*
 * Declares an empty final class with no members of its own.
 */
package pay.stub;

public final class EmptyPayStub {
}
