/*
 * Process-wide singleton that tracks open payment activities and routes integer result codes to
 * callbacks. Codes 9 and up go to router-level callbacks registered in the constructor: 9 ends the
 * flow reporting 1 with the current token, and 10 ends it reporting -199. Lower codes go to
 * callbacks registered per activity through registerListener. Ending the flow resets NetworkUtils,
 * reports to BankCardNavigator and finishes every tracked activity.
 */
package pay.fragment;

import android.app.Activity;
import android.os.Bundle;

import app.bankcard.BankCardNavigator;
import forpay.ui.CommonUtils;
import com.velreren.video.child.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRouter {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built router.
     */
    private static volatile PayRouter instance=null;
    private List<Activity> activities;
    private String token="";
    private Map<Integer,ResultCallback> listeners;
    private Map<Activity,Map<Integer,ResultCallback>> activityListeners;

    private PayRouter(){
        this.listeners=new HashMap<>();
        this.activities=new ArrayList<>();
        registerTokenCode();
        registerExitCode();
    }

    private void finishAll(){
        // Finishes from the most recently added activity back to the first, then forgets them all.
        for(int i=activities.size()-1;i>=0;i--){
            Activity act=activities.get(i);
            act.finish();
        }
        this.activities.clear();
    }

    public static PayRouter getInstance(){
        if(instance==null){
            synchronized (PayRouter.class){
                if(instance==null){
                    instance=new PayRouter();
                }
            }
        }
        return instance;
    }

    private void dispatchLocal(int code,Bundle event){
        ResultCallback cb=this.listeners.get(code);
        // Local codes without a callback, such as 11, are ignored.
        if(cb==null){
            return;
        }
        cb.onResult(event);
    }

    // codes from 9 upwards are handled by the router itself, not per activity
    private boolean isLocalCode(int code){
        return code>=9;
    }

    private void exitWithCode(int code,String msg){
        NetworkUtils.reset();
        BankCardNavigator.notifyResult(code,msg);
        finishAll();
    }

    private void registerExitCode(){
        this.listeners.put(10, new ResultCallback() {
            @Override
            public void onResult(Bundle event) {
                exitWithCode(-199,"");
            }
        });
    }

    private void registerTokenCode(){
        this.listeners.put(9, new ResultCallback() {
            @Override
            public void onResult(Bundle event) {
                // Read through getInstance() when the callback fires, so the most recently set
                // token is reported.
                String token2= getInstance().getToken();
                exitWithCode(1,token2);
            }
        });
    }

    public void addActivity(Activity act){
        this.activities.add(act);
    }

    public String getToken(){
        return this.token;
    }

    public void dispatch(Activity act,int code,Bundle event){
        if(isLocalCode(code)){
            // For example, code 9 never consults activityListeners, while code 3 looks up the map
            // for act and silently returns if act or the code has none.
            dispatchLocal(code,event);
            return;
        }
        Map<Integer,ResultCallback> map=activityListeners.get(act);
        if(map==null){
            return;
        }
        ResultCallback cb=map.get(code);
        if(cb==null){
            return;
        }
        cb.onResult(event);
    }

    public void registerListener(Activity act,int code,ResultCallback listener){
        if(this.activityListeners==null){
            this.activityListeners=new HashMap<>();
        }
        if(this.activityListeners.get(act)==null){
            activityListeners.put(act,new HashMap<Integer, ResultCallback>());
        }
        Map<Integer,ResultCallback> map=activityListeners.get(act);
        // For each activity, the first listener registered for a code wins; later ones for the
        // same code are ignored.
        if(!map.containsKey(code)){
            map.put(code,listener);
        }
    }

    /**
     * Listeners are cleared only for tracked activities. The map is also removed from the
     * activity keys. Nothing is cleared while activityListeners is still null.
     */
    public void removeActivity(Activity activity){
        if(this.activities.contains(activity) && this.activityListeners!=null){
            Map<Integer,ResultCallback> map=this.activityListeners.remove(activity);
            if(map!=null){
                map.clear();
            }
        }
        this.activities.remove(activity);
    }

    public void setToken(String token){
        // Stored through CommonUtils.nullToEmpty; this is the value that code 9 reports.
        this.token= CommonUtils.nullToEmpty(token);
    }
}
