package com.velreren.video.child.customdialog;

/**
 * The app-wide state of the child app's numbered dialogs: which one is up (0 = none). Pages reset
 * it to 0 when they leave.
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
