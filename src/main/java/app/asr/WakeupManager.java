package app.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.net3.Logger2;

import valrovia.sdk.ValroViaController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WakeupManager {
    public interface WakeupListener{
        void onWakeup();
    }

    private final Context context;
    public final String tag="WakeupManager";

    private Map<String,List<String>> wakeupWords=new HashMap<>();
    private List<WakeupListener> listeners=new ArrayList<>();
    private boolean awake=false;
    private final Handler handler;
    private static volatile WakeupManager instance;

    private WakeupManager(Context context){
        this.context=context.getApplicationContext();
        handler=new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1){
                    // Awake only while some wakeup word is registered; it is worked out when the
                    // notice fires.
                    awake=!wakeupWords.isEmpty();
                    for(WakeupListener l:listeners){
                        if(l!=null){
                            l.onWakeup();
                        }
                    }
                }
            }
        };
    }

    public static WakeupManager getInstance(Context context){
        if(instance==null){
            synchronized (WakeupManager.class){
                if(instance==null){
                    instance=new WakeupManager(context);
                }
            }
        }
        return instance;
    }

    private void scheduleNotify(){
        // Debounces changes: bursts within 500 ms give one notify.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1,500L);
    }

    public void addListener(WakeupListener l){
        if(!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void removeWakeupWord(String wordId){
        Logger2.logErrorIfEnabled(tag,"clear wakeup word: "+wordId);
        if(TextUtils.isEmpty(wordId)){
            return;
        }
        List<String> toBeRemoved=new ArrayList<>();
        boolean modified=false;
        for(String s:wakeupWords.keySet()){
            if(TextUtils.isEmpty(s)){
                continue;
            }
            List<String> list=wakeupWords.get(s);
            if(list!=null) {
                if (list.remove(wordId)) {
                    // A keyword is dropped once its last word id is gone, and only then are
                    // listeners notified.
                    if (list.size() == 0) {
                        toBeRemoved.add(s);
                        modified=true;
                    }
                }
            }
        }
        for(String rm:toBeRemoved){
            wakeupWords.remove(rm);
        }
        if(modified){
            scheduleNotify();
        }
    }

    public boolean isAwake() {
        return awake;
    }

    public VoiceEngine.Session getWakeupInfo(String keyword){
        String appId="";
        synchronized (this) {
            List<String> list = wakeupWords.get(keyword);
            if(list!=null && list.size()>0){
                // The first registered word id for a keyword decides the engine config.
                appId=list.get(0);
            }
        }
        if(!TextUtils.isEmpty(appId)) {
            return ValroViaController.getEngineConfigFor(appId);
        }
        return null;
    }

    public synchronized Set<String> getWakeupWords(){
        // The live key set is returned, so callers see later changes and must not iterate while it
        // is being modified.
        return wakeupWords.keySet();
    }

    public void removeListener(WakeupListener l){
        // Cancels any pending wakeup notify for every listener, not just the one being removed.
        handler.removeCallbacksAndMessages(null);
        listeners.remove(l);
    }
}
