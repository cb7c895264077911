/*
 * Declares the feedback module's callable surface, with every method tagged by an @Method id from
 * 900 to 912 and a type. GET methods return a value directly. SEND methods return void and hand
 * any result to a Callback or to the objects passed in. Feedback text and its context travel as
 * plain strings. Extra log selections come as an id list, a level, a reportAll flag or a
 * JSONArray. Setters install IQyApmFeedback and ITaskManagerFeedback collaborators, and a getter
 * exists only for the IQyApmFeedback one.
 */
package org.velreren.video.module.api.feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.icommunication.Callback;

/**
 * The module id and name register the interface as a whole, while each method is addressed by its
 * own id, which the API_ID comment above it repeats.
 */
@ModuleApi(id = 134217728, name = "qyfeedback")
public interface IFeedbackApi {
    /*API_ID=900*/
    @Method(type = MethodType.GET, id = 900)
    String getAllFeedbackLog();

    /*API_ID=901*/
    @Method(type = MethodType.GET, id = 901)
    String getLogForTypes(String type);

    /*API_ID=902*/
    @Method(type = MethodType.SEND, id = 902)
    <V> void sendFeedbackSilently(Context context, String ftype, String content, String username, String clientversion, String appname, Callback<V> callback);

    /*API_ID=903*/
    @Method(type = MethodType.SEND, id = 903)
    <V> void sendFeedback(Context context, String ftype, String content, String username, String clientversion,
                          String appname, String pageString, String fblogid, ArrayList<String> logids, String logLevel, Callback<V> callback);

    /*API_ID=904*/
    @Method(type = MethodType.GET, id = 904)
    IQyApmFeedback getQyApmFeedback();

    /*API_ID=905*/
    @Method(type = MethodType.SEND, id = 905)
    void setQyApmFeedback(IQyApmFeedback iQyApmFeedback);

    /*API_ID=906*/
    @Method(type = MethodType.SEND, id = 906)
    void setTaskManagerFeedback(ITaskManagerFeedback iIncompatibleFeedback);

    /*API_ID=907*/
    @Method(type = MethodType.SEND, id = 907)
    <V> void sendFeedbackWithXlogSilently(Context context, String ftype, String content, String username, String clientversion, String appname, boolean reportAll, Callback<V> callback);

    /*API_ID=908*/
    @Method(type = MethodType.SEND, id = 908)
    <V> void sendFeedbackWithXlogListSilently(Context context, String ftype, String content, String username, String clientversion, String appname, boolean reportAll, JSONArray jsonarray, Callback<V> callback);

    /*API_ID=909*/
    @Method(type = MethodType.SEND, id = 909)
    void openVoiceDialog(Activity activity, Callback<String> callback);

    /*API_ID=910*/
    @Method(type = MethodType.SEND, id = 910)
    void sendFeedbackLogSilent(Activity activity, Bundle bundle);

    /*API_ID=911*/
    @Method(type = MethodType.SEND, id = 911)
    void checkFeedBackFailWhenLaunch();

    /*API_ID=912*/
    @Method(type = MethodType.SEND, id = 912)
    void clearFeedBackRetrySign();
}
