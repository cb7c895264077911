/*
 * Declares an empty abstract base type with no members or behavior.
 */
package app.base3;

public abstract class AbstractBase {
}
