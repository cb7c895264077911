package org.velreren.video.module.api;

import keep.KeepAnnotation;

import org.json.JSONObject;
import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.icommunication.Callback;

/**
 * The device fingerprint module as other modules reach it: the cached fingerprint, the one kept in
 * shared preferences, the environment info and all info, or the fingerprint fetched when none is
 * cached. Each method carries the action number that BaseFingerPrintModule dispatches on.
 */
@ModuleApi(id = 46137344, name = "fingerprint")
@KeepAnnotation
public interface IFingerPrintApi {
    @Method(id = 101, type = MethodType.GET)
    String getCachedDfp();

    @Method(id = 102, type = MethodType.GET)
    String getSpCachedDfp();

    @Method(id = 103, type = MethodType.GET)
    String getCachedEnvInfo();

    @Method(id = 104, type = MethodType.SEND)
    void getCachedDfpOrDoRequest(Callback callback);

    @Method(id = 105, type = MethodType.GET)
    JSONObject getCachedAllInfo();
}
