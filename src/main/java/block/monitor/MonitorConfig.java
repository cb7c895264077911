/*
 * The threshold, on/off switch and first-sample delay shared by the block-monitoring classes.
 */
package block.monitor;

public interface MonitorConfig {

    int getThreshold();

    boolean isEnabled();

    int getSampleInterval();

}
