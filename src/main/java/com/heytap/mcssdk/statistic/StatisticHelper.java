/*
 * Builds push statistic records and hands them to StatUtil.statisticMessage, returning that call's
 * boolean. Each method wraps every message string in a PushRequest tagged with the calling app's
 * package name, collects the requests in a fresh list and reports that list in one call. No state
 * is kept between calls.
 */
package com.heytap.mcssdk.statistic;

import android.content.Context;

import com.heytap.mcssdk.utils.StatUtil;

import java.util.ArrayList;
import java.util.List;

import push.DataMessage;
import push.PushRequest;

public class StatisticHelper {

    public static boolean reportMessage(Context context,String message) {
        List<PushRequest> requests = new ArrayList<>();
        String appPackage = context.getPackageName();
        PushRequest pushRequest = new PushRequest(appPackage,message);
        requests.add(pushRequest) ;
        return StatUtil.statisticMessage(context,requests);
    }

    /**
     * With a null dataMessage this behaves like reportMessage. Otherwise it copies the
     * DataMessage's type, message id, task id, own app package and statistics extra, places the
     * context's package beside them, and passes null as the sixth argument.
     */
    public static boolean reportMessageWithConfig(Context context,String message,DataMessage dataMessage) {
        List<PushRequest> requests = new ArrayList<>();
        String appPackage = context.getPackageName();
        PushRequest pushRequest ;
        if(dataMessage == null){
            pushRequest = new PushRequest(appPackage,message);
        } else {
            pushRequest = new PushRequest(dataMessage.getMessageType(),appPackage,dataMessage.getMessageId(),
                    dataMessage.getTaskId(),message,null,dataMessage.getAppPackage(),dataMessage.getStatisticsExtra());
        }

        requests.add(pushRequest) ;
        return StatUtil.statisticMessage(context,requests);
    }

    public static boolean reportMessages(Context context,List<String> messages) {
        List<PushRequest> requests = new ArrayList<>();
        String appPackage = context.getPackageName();
        // A null or empty list still reaches statisticMessage as an empty request list. A list of
        // two strings gives two requests that share one package name.
        if(messages != null && messages.size() != 0){
            for (String message : messages){
                PushRequest pushRequest = new PushRequest(appPackage,message);
                requests.add(pushRequest) ;

            }
        }

        return StatUtil.statisticMessage(context,requests);
    }

}
