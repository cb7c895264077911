/*
 * Stand-in for the native download engine's checker of downloaded video files ("cube", not
 * served). The download load manager creates and hands it out; no member of it is called.
 */
package com.velreren.hcdndownloader;

public class CheckQSV {
}
