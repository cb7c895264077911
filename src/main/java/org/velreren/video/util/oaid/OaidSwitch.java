package org.velreren.video.util.oaid;

/**
 * Build switch of the OAID SDK: the operator (yunying) edition of the app does not load it.
 * This build is the ordinary edition.
 */
public class OaidSwitch {
    public static boolean isYunYING = false;
}
