/*
 * Maps each server variant to a host name; DEFAULT and SHUMEI hold the same host, so choosing
 * between them changes nothing here.
 */
package com.velreren.security.fingerprint.constants;

import keep.KeepAnnotation;

@KeepAnnotation
public enum DfpServerUrlEnum {
    DEFAULT("dfp.main.example"),
    INTERNATIONAL("dfp.global.example"),
    SHUMEI("dfp.main.example"),
    TV("dfp.tv.example");

    public String serverUrl;

    DfpServerUrlEnum(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
