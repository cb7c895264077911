package org.velreren.android.corejar.model;

/**
 * 播放器与泡泡交换参数类
 *
 */
public class PlayerToPaopaoParams {

}
