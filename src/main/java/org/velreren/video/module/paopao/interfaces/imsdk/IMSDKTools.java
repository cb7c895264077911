/*
 * Exposes IM session and message operations as static helpers. Each helper packs its arguments
 * into a PaoPaoExBean tagged with a numeric action code and hands it to the paopao module through
 * ModuleManager. Helpers that return a value go through fetchFromModule, and the others go through
 * dispatchToModule. Wherever a bizId is passed it goes in sValue1, iValue1 holds a count or
 * session type, and session ids and dates travel in a Bundle under fixed keys.
 */
package org.velreren.video.module.paopao.interfaces.imsdk;

import android.os.Bundle;

import java.util.List;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.paopao.exbean.PaoPaoExBean;
import org.velreren.video.module.paopao.exbean.imsdk.BusinessMessage;
import org.velreren.video.module.paopao.exbean.imsdk.BusinessSession;

public class IMSDKTools {

    public static int initIMSDK(String bizId){
        PaoPaoExBean bean = new PaoPaoExBean(136);
        bean.sValue1 = bizId;
        // The cast unboxes an Integer, so a null result throws NullPointerException here and a
        // result of another type throws ClassCastException.
        return (Integer) fetchFromModule(bean);
    }

    public static void clearIMSDK(String bizId){
        PaoPaoExBean bean = new PaoPaoExBean(137);
        bean.sValue1 = bizId;
        dispatchToModule(bean, null);
    }

    public static void sendMessage(BusinessMessage businessMessage){
        PaoPaoExBean bean = new PaoPaoExBean(138);
        bean.obj1 = businessMessage;
        dispatchToModule(bean, null);
    }

    public static void resendMessage(BusinessMessage businessMessage){
        PaoPaoExBean bean = new PaoPaoExBean(139);
        bean.obj1 = businessMessage;
        dispatchToModule(bean, null);
    }

    public static List<BusinessSession> getSessionList(String bizId){
        PaoPaoExBean bean = new PaoPaoExBean(140);
        bean.sValue1 = bizId;
        // Unchecked cast: the element type is not verified, so a list of the wrong type fails only
        // when one of its elements is read.
        return (List<BusinessSession>) fetchFromModule(bean);
    }

    /**
     * This is the only helper that passes a non-null callback, and its type fixes the result as a
     * List of BusinessMessage. count travels in iValue1, while sessionId and startDate go into the
     * Bundle as longs.
     */
    public static void loadMoreHistoryMessages(String bizId, long sessionId, long startDate, int count, Callback<List<BusinessMessage>> callback){
        PaoPaoExBean bean = new PaoPaoExBean(141);
        bean.sValue1 = bizId;
        bean.iValue1 = count;
        Bundle extra = new Bundle();
        extra.putLong("sessionId", sessionId);
        extra.putLong("startDate", startDate);
        bean.mExtras = extra;
        dispatchToModule(bean, callback);
    }

    /**
     * sessionType goes in iValue1 and sessionId goes in the Bundle under the same "sessionId" key
     * that addSession and deleteSession use, so that key string must stay the same across these
     * helpers.
     */
    public static void clearSessionRedDot(String bizId, long sessionId, int sessionType){
        PaoPaoExBean bean = new PaoPaoExBean(142);
        bean.sValue1 = bizId;
        bean.iValue1 = sessionType;
        Bundle extra = new Bundle();
        extra.putLong("sessionId", sessionId);
        bean.mExtras = extra;
        dispatchToModule(bean, null);
    }

    public static void addSession(String bizId, long sessionId){
        PaoPaoExBean bean = new PaoPaoExBean(143);
        bean.sValue1 = bizId;
        Bundle extra = new Bundle();
        extra.putLong("sessionId", sessionId);
        bean.mExtras = extra;
        dispatchToModule(bean, null);
    }

    public static void deleteSession(String bizId, long sessionId, int sessionType){
        PaoPaoExBean bean = new PaoPaoExBean(144);
        bean.sValue1 = bizId;
        bean.iValue1 = sessionType;
        Bundle extra = new Bundle();
        extra.putLong("sessionId", sessionId);
        bean.mExtras = extra;
        dispatchToModule(bean, null);
    }

    /**
     * Chooses the route by process: in the host process the bean goes straight to the module, and
     * in any other process it goes to the host-process module. The callback, which may be null, is
     * passed on unchanged on both paths.
     */
    private static void dispatchToModule(PaoPaoExBean bean, Callback<List<BusinessMessage>> callback) {
        if (ModuleManager.getInstance().isHostProcess()) {
            ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(bean, callback);
        } else {
            ModuleManager.getInstance().getPaoPaoModule().sendDataToHostProcessModule(bean, callback);
        }
    }

    /**
     * V is inferred from the caller's assignment or cast, so this method checks no type; any
     * mismatch appears at the caller.
     */
    private static <V> V fetchFromModule(PaoPaoExBean bean) {
        if (ModuleManager.getInstance().isHostProcess()) {
            return ModuleManager.getInstance().getPaoPaoModule().getDataFromModule(bean);
        } else {
            return ModuleManager.getInstance().getPaoPaoModule().getDataFromHostProcessModule(bean);
        }
    }
}
