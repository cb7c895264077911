/*
 * Gathers log lines held by the passport module and sends them as one feedback report through the
 * passport client. getInstance hands out one shared instance, whose sendFeedbackToRemote fetches,
 * joins and forwards the logs.
 */
package com.iqiyi.passportsdk.feedback;

import android.content.Context;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.LinkedList;

import org.velreren.video.module.icommunication.ModuleManager;

public class FeedbackManager {

    public static FeedbackManager getInstance(){
        return SingletonHolder.instance;
    }

    public void sendFeedbackToRemote(Context ctx, String title) {
        ModuleManager moduleManager = ModuleManager.getInstance();
        // The module's answer is cast to a list of strings; when it is null or empty, nothing is
        // sent at all.
        LinkedList<String>logs = (LinkedList<String>)moduleManager.getPassportModule().getDataFromModule(PassportExBean.obtain(130));
        if(logs!=null&&!logs.isEmpty()){
            StringBuilder sb=new StringBuilder();
            for(String log:logs){
                // Each entry is followed by a blank line, so entries a and b give a, two newlines,
                // b, two newlines.
                sb.append(log).append("\n\n");
            }
            sendFeedback2(ctx,title,sb.toString());
        }
    }

    private void sendFeedback2(Context ctx, String title, String desc){
        Passport.client().sendFeedback(ctx, title, desc);
    }

    private static class SingletonHolder{
        /**
         * Created once, when the holder class is first loaded on the first getInstance call.
         */
        public static FeedbackManager instance=new FeedbackManager();
    }
}
