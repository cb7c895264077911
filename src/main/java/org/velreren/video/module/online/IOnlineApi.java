/*
 * Declares the module interface registered under id 272629760 with the name online. Each of its
 * four methods carries a numeric id from 100 to 103. The three GET methods return a value, and the
 * SEND method returns nothing.
 */
package org.velreren.video.module.online;

import android.app.Activity;
import android.view.View;

import controller.OnlineController;

import keep.KeepAnnotation;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;

@ModuleApi(id = 272629760, name = "online")
@KeepAnnotation
public interface IOnlineApi {
    @Method(id = 100, type = MethodType.GET)
    OnlineController getOnlineController(Activity mActivity, View mContentView);

    @Method(id = 101, type = MethodType.GET)
    int getOnlineState();

    @Method(id = 102, type = MethodType.SEND)
    void setOnlineState(int state);

    @Method(id = 103, type = MethodType.GET)
    boolean getOnlineSwitch();
}
