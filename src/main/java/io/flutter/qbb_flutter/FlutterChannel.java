/*
 * Holds the channel name strings for the feedback and about-us Flutter platform channels.
 */
package io.flutter.qbb_flutter;

public final class FlutterChannel {

    /**
     * 提交反馈
     */
    public static final String CHANNEL_FEEDBACK = "iqiyi.qbb_flutter/feedback";
    /**
     * 关于我们
     */
    public static final String CHANNEL_ABOUTUS = "iqiyi.qbb_flutter/about_us";
}
