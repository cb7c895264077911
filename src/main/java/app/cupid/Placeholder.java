/*
 * Declares an empty public class with no fields or methods.
 */
package app.cupid;

public class Placeholder {
}
