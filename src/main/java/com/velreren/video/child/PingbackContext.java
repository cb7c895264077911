package com.velreren.video.child;

/**
 * The page (rpage) and block the user last came from, kept for the pingbacks of the next page:
 * a page writes its own rpage here when it shows, the next one reports it as its source (s2/s3).
 */
public class PingbackContext {

    public static String lastRpage;
    public static String lastBlock;
}
