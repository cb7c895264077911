package org.velreren.android.corejar;

/**
 * The load-more footer's hints: before the trigger, past it, while loading, and when done.
 */
public final class PtrHintText {
    public static final String initHint = "上拉加载更多";
    public static final String prepareHint = "松开加载更多";
    public static final String loadingHint = "正在加载...";
    public static final String completeHint = "加载完成";

    private PtrHintText() {
    }
}
