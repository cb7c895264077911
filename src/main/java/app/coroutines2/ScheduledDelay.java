/*
 * A Delay that can also describe a delay of j as text.
 */
package app.coroutines2;

public interface ScheduledDelay extends Delay {
    String describeDelay(long j);
}
