/*
 * Binds and unbinds callers' ServiceConnections to MQimoService through a lazily created shared
 * instance. bind quietly does nothing when the context or the connection is null.
 */
package com.velreren.video.cartoon.qimo;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import logging.DebugLog;

public class QimoServiceHelper {

    private volatile static QimoServiceHelper instance = null;

    private QimoServiceHelper(){
    }

    public static QimoServiceHelper getInstance(){
        if (instance == null){
            instance = new QimoServiceHelper();
        }
        return instance;
    }

    public void bind(Context context, ServiceConnection connection){
        DebugLog.i("Qimo.QimoServiceHelper", "bind # context=" + context + ", connection=" + connection);

        if (context != null){
            if (connection != null){
                DebugLog.i("Qimo.QimoServiceHelper", "bind # plugin is ready, from " + context.toString());
                Intent intent = new Intent(context, MQimoService.class);
                // BIND_AUTO_CREATE creates the service if it is not running and keeps it alive
                // while the binding lasts.
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    public void unbind(Context context, ServiceConnection connection){

	    DebugLog.i("Qimo.QimoServiceHelper", "unbind # context=" + context + ", connection=" + connection);
        try{
            // unbindService throws for a connection that is not bound. Catching every exception
            // here lets callers unbind without checking first, and it also covers a null context.
            context.unbindService(connection);
        }
        catch (Exception ignored){
            DebugLog.i("Qimo.QimoServiceHelper", "unbind # has NOT bound local service");
        }
    }
}
