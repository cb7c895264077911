package player.init;

import app.player.setup.DownloadController;

/**
 * The player's process-wide state, read from the kernel download controller and its load params.
 */
public class PlayerStateImpl implements PlayerState2 {

    /** Whether the kernel download controller has been set up. */
    @Override
    public boolean isInitialized() {
        return DownloadController.getInstance().isInitialized();
    }

    /** Whether the native player has been initialised. */
    @Override
    public boolean isRunning() {
        return DownloadController.getInstance().getKernelState().playerInitialized;
    }

    /** Whether the kernel's network (HCDN/live) part has been started. */
    @Override
    public boolean isReady() {
        return DownloadController.getInstance().getKernelState().networkInitialized;
    }

    /** Whether loading the kernel libraries has finished. */
    @Override
    public boolean isPrepared() {
        return DownloadController.getInstance().isLoadLibFinished();
    }

    /** Whether playback has fallen back to the system core (the big core is closed). */
    @Override
    public boolean isClosed() {
        return DownloadController.getInstance().isSystemCore();
    }
}
