/*
 * Empty final class with no fields or methods.
 */
package channels;

public final class ChannelUtils {
}
