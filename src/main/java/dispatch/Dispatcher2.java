/*
 * Adds no members beyond those of TokenHost.
 */
package dispatch;

public interface Dispatcher2 extends TokenHost
{
}
