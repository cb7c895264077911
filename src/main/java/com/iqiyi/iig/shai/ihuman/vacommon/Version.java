/*
 * Holds the version string of this common module as a constant.
 */
package com.iqiyi.iig.shai.ihuman.vacommon;

public class Version {
    public static final String VACOMMON_VERSION = "1.0.0.1";
}
