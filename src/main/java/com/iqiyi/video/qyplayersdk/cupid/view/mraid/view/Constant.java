/*
 * Holds a single log tag string shared by the MRAID view package.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

public class Constant {

    public static final String LOGTAG = "MctoMraid";

}
