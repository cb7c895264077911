/*
 * Receives a watermark position mode; RecordNumWatermark hides itself on mode 1.
 */
package player.watermark;

public interface WatermarkController {
    void setPositionMode(int mode);
}
