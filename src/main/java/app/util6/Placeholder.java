/*
 * An empty final class with no members or behaviour.
 */
package app.util6;

public final class Placeholder {

}
