/*
 * Checked exception for camera hardware failures, offering Exception's four usual constructor
 * forms for message and cause.
 */
package com.android.share.camera;

public class CameraHardwareException extends Exception {
    private static final long serialVersionUID = 2044288422460619547L;
    
    public CameraHardwareException(Throwable cause) {
        super(cause);
    }
    
    public CameraHardwareException() {
    }
    
    public CameraHardwareException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public CameraHardwareException(String message) {
        super(message);
    }
}
