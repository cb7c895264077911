/*
 * Holds the monitor config and a frame listener; the listener interface declares no methods.
 */
package block.monitor;

final class FrameSampleAdapter extends MonitorBase {

    private FrameListener frameListener;

    interface FrameListener {
    }

    FrameSampleAdapter(MonitorConfig config, FrameListener frameListener) {
        super(config);
        this.frameListener = frameListener;
    }

}
