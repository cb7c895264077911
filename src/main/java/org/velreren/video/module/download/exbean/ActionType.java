package org.velreren.video.module.download.exbean;

/**
 * control　value
 * 
 *
 */
public enum ActionType
{
    /**
     * Callback event kinds; the constants that follow report network and SD card state changes.
     */
    ONLOAD, ONADD, ONSTART, ONPAUSE, ONPAUSEALL, ONDELETE, //回调类型
    
    ONUPDATE, ONDOWNLOADING,
    ONNONETWORK, //无网络
    ONNOTWIFI,//不是 Wifi 条件
    ONWIFI,//允许使用 Wifi
    ONMOUNTSDCARD, ONUNMOUNTSDCARD, //SDCard 
    
    ONPREPARE, ONCOMPLETE, ONERROR;
}
