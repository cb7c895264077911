/*
 * Queries VR support and reads or changes the gyroscope-enabled flag.
 */
package vr;

public interface GyroController {
    boolean isVrSupported();
    void setGyroEnabled(boolean enabled);
    boolean isGyroEnabled();
}
