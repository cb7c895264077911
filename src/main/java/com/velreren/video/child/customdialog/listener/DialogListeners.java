package com.velreren.video.child.customdialog.listener;

/**
 * Listener types of the custom dialogs.
 */
public final class DialogListeners {

    private DialogListeners() {
    }

    /**
     * A dialog that shows a transfer's progress: it takes each progress step (percent done of a
     * total size in bytes) and hears when it was shown or hidden.
     */
    public interface ProgressListener {
        void updateProgress(int percent, long size);

        void notifyShown();

        void notifyHidden();
    }
}
