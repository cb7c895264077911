/*
 * Keeps one process-wide holder whose public, mutable callback field lets one component store a
 * ThirdPartLoginCallback and another read it back through get(); the field is null until someone
 * assigns it.
 */
package com.velreren.video.child.passport.sdklogin;

public class ThirdPartLoginCallbackHolder {

    private static ThirdPartLoginCallbackHolder instance = new ThirdPartLoginCallbackHolder();
    
    public ThirdPartLoginCallback callback;
    
    public static ThirdPartLoginCallbackHolder get() {
        return instance;
    }
    
    
}
