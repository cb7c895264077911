/*
 * Declares a final class with no members or behaviour.
 */
package app.misc;

public final class Misc {

}
