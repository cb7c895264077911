/*
 * Empty class with no members, state or behavior.
 */
package app.placeholder6;

public class Placeholder {
}
