/*
 * Holds three pingback-related string key constants: rpage, block and rseat.
 */
package com.velreren.share.deliver;

public class SharePingbackConstants {
    public static final String RPAGE = "rpage";
    public static final String BLOCK = "block";
    public static final String RSEAT = "rseat";
}
