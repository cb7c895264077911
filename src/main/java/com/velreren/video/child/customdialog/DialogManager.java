package com.velreren.video.child.customdialog;

/**
 * The child app's dialog state holder, one per process. Pages reset it to 0 (no dialog pending)
 * when the user leaves them with the back button.
 */
public final class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    private volatile int state;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        this.state = state;
    }
}
