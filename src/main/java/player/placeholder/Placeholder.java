/*
 * Empty class with no fields or methods.
 */
package player.placeholder;

public class Placeholder {
}
