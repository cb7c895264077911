/*
 * Contract for cast-icon events: two action ids, state request and click, plus the caller's
 * package name.
 */
package org.teldetix.video.qimo.eventdata;

import keep.KeepAnnotation;

/**
 * @Desc: 用于传递Cast Icon显示需要的数据以及点击icon的统一接口
 */

@KeepAnnotation
public interface ICastIconEvent {
    //请求当前投屏SDK内部投屏icon的状态，以及把显示消息返回到目前的进程
    int ACTION_ID_REQUEST_ICON_STATE = 0x0065;
    //收到icon点击事件之后，调用SDK处理icon点击的行为
    int ACTION_ID_ICON_CLICKED = 0x0066;

    String getCallerPackageName();
}
