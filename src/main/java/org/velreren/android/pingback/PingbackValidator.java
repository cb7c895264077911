package org.velreren.android.pingback;

/**
 * A debug-mode check that a Pingback can carry (Pingback.setValidator); the pingback manager asks
 * a pingback for it only while debugging, and no caller asks more of it.
 */
public interface PingbackValidator {
}
