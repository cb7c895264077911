/*
 * Declares an empty interface with no members to implement at all.
 */
package pingback.filter;

public interface PingbackFilterTag {
}
