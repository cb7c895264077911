package org.velreren.basecore.widget.ptr.internal;

/**
 * Hook on a pull-to-refresh layout: attached with the layout and its load callback, then told
 * when a refresh completes and when the pull position changes.
 */
public abstract class AvatarDownloadCallback {
    protected PtrAbstractLayout ptrLayout;
    protected AvatarLoadCallback loadCallback;

    public void onAttach(PtrAbstractLayout layout, AvatarLoadCallback loadCallback) {
        this.ptrLayout = layout;
        this.loadCallback = loadCallback;
    }

    public abstract void onRefreshComplete(String tip);

    public abstract void onPositionChange(boolean success, PtrAbstractLayout.PtrStatus status);
}
