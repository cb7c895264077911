package org.velreren.android.pingback.constants;

/**
 * Base of the pingback constant holders (such as LongyuanConstants), which hold the parameter
 * names and values of one kind of log; no caller reads a name through this base.
 */
public class PingbackParamConstants {

    protected PingbackParamConstants() {
    }
}
