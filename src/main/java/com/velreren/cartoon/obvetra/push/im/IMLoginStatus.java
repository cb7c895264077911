/*
 * Pairs two login states with integer codes: 1 for logged in and 2 for not.
 */
package com.velreren.cartoon.obvetra.push.im;

/**
 * im登录状态
 */
public enum IMLoginStatus {

    LOGIN(1), UNLOGIN(2);

    private final int status;

    IMLoginStatus(int status) {
        this.status = status;
    }

    public final int getStatus(){
        return status;
    }

}
