package com.velreren.video.child.common;

/**
 * App-wide layout switches read by the lists. isTwoColumn: the download lists lay their items out
 * in two columns instead of three; nothing in the app turns it on, so lists use three columns.
 */
public class AppConfig {
    public static boolean isTwoColumn;
    /** The VIP order page pays by a QR code scanned with a phone (a build for big screens); off here. */
    public static boolean qrPayMode;
    /** Set when a share button of the share dialog was tapped; cleared when the dialog is backed out of. */
    public static boolean shareClicked;
    /** Image of the VIP crown over the user head; empty when none is configured (the bundled drawable shows). */
    public static String vipHeadWidgetUrl = "";
    /**
     * The episode download-add page is laid out for portrait (portrait adapter and orientation)
     * instead of landscape; nothing in the app turns it on, so the page stays landscape.
     */
    public static boolean isPortrait;
}
