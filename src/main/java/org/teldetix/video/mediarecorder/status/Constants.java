/*
 * Holds shared constants; S_DEFAULT is a non-final static, so any code can reassign it.
 */
package org.teldetix.video.mediarecorder.status;

public class Constants {
    public static final String OPEN_DIRECTED  = "qpdis-spe=0001";
    public static String S_DEFAULT   = "0";//默认值

    public static final int MSG_DOWNLOAD_DATA_SET_CHANGED=6;



}
