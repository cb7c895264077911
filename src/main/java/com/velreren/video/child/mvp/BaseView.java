/*
 * Minimal view contract, typed by presenter T, requiring only dismissView.
 */
package com.velreren.video.child.mvp;

public interface BaseView <T>{
    void  dismissView();
}
