/*
 * Builds one device status/event upload and hands it to the SDK message channel, then reports the
 * outcome to the caller's listener. The request carries an optional event JSON plus the current
 * device status and interface JSON from the DeviceSession singleton, tagged with query_type "30".
 * The send status is mapped to 0 for success or -1 for failure.
 */
package com.baidu.duersdk.statusevent.util;

import com.baidu.duersdk.DuerSDKImpl;
import com.baidu.duersdk.datas.DuerMessage;
import com.baidu.duersdk.message.ISendMessageFinishListener;
import com.baidu.duersdk.message.SendMessageData;
import com.baidu.duersdk.statusevent.DeviceSession;
import com.baidu.duersdk.statusevent.StatusEventLisener;
import com.baidu.duersdk.statusevent.model.ModelInterface;
import com.baidu.duersdk.utils.AppLogger;

import java.util.HashMap;

import org.json.JSONObject;

public class UploadUtil {

  private static final String SEND_TYPE_EVENT = "device_event";
  private static final String SEND_TYPE_STATUS = "device_status";
  private static final String SEND_TYPE_INTERFACE = "device_interface";
  private static final String TAG = "UploadUtil";

  /**
   * 发送数据给服务器
   *
   * @param model
   * @param lisener
   */
  public static void sendToServer(ModelInterface model , final StatusEventLisener lisener ) {
    SendMessageData data = new SendMessageData();

    HashMap<String, Object> map = new HashMap<String, Object>();
    // A null model is allowed: the map then has no device_event key, and only the session status
    // and interface are sent.
    if(model != null){
      //无事件的时候,用用这个方式来只发送状态
      map.put(SEND_TYPE_EVENT, model.getJson());
    }
    map.put(SEND_TYPE_STATUS, DeviceSession.getInstance().getDeviceStatus());
    map.put(SEND_TYPE_INTERFACE, DeviceSession.getInstance().getDeviceInterfaceJson());
    map.put("query_type", "30");
    data.setExtraParamMap(map);

    //发送给服务器
    DuerSDKImpl.getMessage().sendMessage(data, new ISendMessageFinishListener() {

      @Override
      public void messageSendStatus(MSG_SENDSTATUS sendstatus, DuerMessage message,
          JSONObject errorJson) {
        AppLogger.w(TAG, "duerMessage:" + "messageSendStatus:" + sendstatus + " errorJson:" + errorJson);
        // Exceptions thrown by the caller's onResult are printed and swallowed here, so they are
        // not passed back to the message channel.
        try {
          // Only MSG_SENDFAILURE maps to -1, and each callback with any other status is reported
          // as 0.
          if (sendstatus == MSG_SENDSTATUS.MSG_SENDFAILURE) {
            lisener.onResult(-1);
          }else{
            lisener.onResult(0);
          }
        }catch (Exception e){
          e.printStackTrace();
        }
      }
    } , null);
  }
}
