package app.asr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.net3.Logger2;
import app.order.OrderParams;
import app.upload2.UploadManager;

import codec.AudioTranscoder;

import request.JsonRequest;
import request.RequestQueues;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import speech.InternalConfig;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import upload.observer.UploadStateObservable;
import upload.observer.UploadStateObserver;

public class VoiceRecordManager implements UploadStateObserver{

    private Context context;
    private final String appName;
    private final InternalConfig account;
    private final HandlerThread thread;
    private final Handler handler;
    private String accessToken;
    private final RequestQueue requestQueue;
    private boolean refreshingToken;
    /**
     * Both paths are appended to the account base url.
     */
    private final String tokenPath="/apis/public/token";
    private final String metaPath="/apis/public/audio/meta";
    private List<File> pendingFiles=new ArrayList<>();
    /**
     * Static, so disableUploads stops every instance; the upload loop checks it before each file.
     */
    private static volatile boolean running;

    public VoiceRecordManager(Context context, String appName, InternalConfig account) {
        this.context = context.getApplicationContext();
        this.appName = appName;
        this.account = account;
        thread=new HandlerThread("VoiceRecordManager");
        thread.start();
        this.handler=new Handler(thread.getLooper());
        requestQueue = RequestQueues.newRequestQueue(context);
        UploadStateObservable.getInstance().registerObserver(this);
    }

    private boolean isWifiConnected(){
        ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if(info!=null){
            // Uploads only over wifi or ethernet; no active network counts as not connected.
            return info.isConnected() && (info.getType()==ConnectivityManager.TYPE_WIFI || info.getType()==ConnectivityManager.TYPE_ETHERNET);
        }
        return false;
    }

    public static File getRecordDir(Context context){
        File dir1=context.getFilesDir();
        if(dir1==null){
            return null;
        }
        File dir=new File(dir1,"_valrovia_files");
        if(!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }

    private void requestToken(String uid, String authCookie) {
        String url=account.getBaseUrl()+tokenPath;
        if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(authCookie)){
            // Credentials go in the query string without URL encoding, and are only added when
            // both are non-empty.
            url +="?uid="+uid+"&authcookie="+authCookie;
        }
        Logger2.logErrorIfEnabled("VoiceRecordManager","Request token: "+account.getBaseUrl()+tokenPath);
        JsonRequest request=new JsonRequest(Request.Method.GET,url,new JSONObject(),new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String code=jsonObject.optString("code","");
                if("A00000".equals(code)){
                    JSONObject data=jsonObject.optJSONObject("data");
                    if(data!=null){
                        Logger2.logErrorIfEnabled("VoiceRecordManager","Got token");
                        accessToken=data.optString("access_token","");
                        // Resumes the upload loop only if it was paused waiting for a token.
                        if(refreshingToken && !TextUtils.isEmpty(accessToken)){
                            refreshingToken=false;
                            uploadNext();
                        }
                    }
                }
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger2.logErrorWithThrowable("VoiceRecordManager",volleyError.getMessage(),volleyError);
            }
        });
        requestQueue.add(request);
    }

    public static void disableUploads(){
        running=false;
    }

    private void uploadFile(File f){
        OrderParams orderParams=new OrderParams();
        orderParams.setPrice(f.getAbsolutePath());
        orderParams.setStatus(appName+"_"+f.getName());
        orderParams.setProductName("m4a");
        orderParams.setUserId("valrovia");
        orderParams.setTitle(account.getLicenseKey());
        orderParams.setOrderId(accessToken);
        Logger2.logErrorIfEnabled("VoiceRecordManager","upload:"+orderParams.getStatus());
        try {
            UploadManager.getInstance().upload(context, orderParams);
        } catch (Throwable t) {
            Logger2.logErrorWithThrowable("VoiceRecordManager","upload failed: ",t);
            try {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            } catch (Throwable t1) {
            }
        }
    }

    //扫描文件夹，收集待上传的m4a，将pcm压缩为m4a，并删除无效的文件。
    private void cleanInvalidRecords(){
        // Rebuilds the queue from disk, so nothing pending in memory survives a rescan.
        pendingFiles.clear();
        File dir=getRecordDir(context);
        if(dir!=null) {
            File[] failedUploads=dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String name) {
                    // Filtering and collecting happen in one pass: names with rec_ or wkrec_ are
                    // kept out of the delete list, and every other file in the directory is
                    // deleted.
                    if(name.startsWith("rec_")||name.startsWith("wkrec_")){
                        if(name.endsWith(".m4a")) {
                            pendingFiles.add(new File(file,name));
                        }else if(name.endsWith(".pcm") && !(new File(file,name.replace(".pcm",".m4a")).exists())){
                            convertPcm(new File(file,name));
                        }
                        return false;
                    }
                    return true;
                }
            });
            if(failedUploads!=null) {
                for (File f2 : failedUploads) {
                    Logger2.logErrorIfEnabled("VoiceRecordManager", "remove invalid rec: "+f2.getName());
                    try {
                        //noinspection ResultOfMethodCallIgnored
                        f2.delete();
                    }catch (Throwable nouse){
                        nouse.printStackTrace();
                    }
                }
            }
        }
    }

    public void convertPcm(final File pcmFile){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The m4a path is the pcm path with ".pcm" replaced, e.g. rec_1_a.pcm becomes
                // rec_1_a.m4a.
                String m4aFile=pcmFile.getAbsolutePath().replace(".pcm",".m4a");
                AudioTranscoder.pcmToM4a(pcmFile.getAbsolutePath(),m4aFile);
                //noinspection ResultOfMethodCallIgnored
                pcmFile.delete();
            }
        });
    }

    private void uploadNext(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no token, the loop fetches one and stops; the token response calls
                // uploadNext again.
                if(TextUtils.isEmpty(accessToken)){
                    refreshingToken=true;
                    requestToken(account.getTokenUrl(),account.getLicenseKey());
                    return;
                }
                if(!running){
                    return;
                }
                if(pendingFiles.isEmpty()) {
                    cleanInvalidRecords();
                }
                if(pendingFiles.isEmpty()){
                    Logger2.logErrorIfEnabled("VoiceRecordManager","no records to upload anymore");
                }else{
                    try {
                        if (!isWifiConnected()) {
                            Logger2.logErrorIfEnabled("VoiceRecordManager","not under wifi.");
                            return;
                        }
                    } catch (Throwable t) {
                        Logger2.logErrorIfEnabled("VoiceRecordManager","no permission to detect network type.");
                        return;
                    }
                    // One file per call; the next upload starts only after its metadata post
                    // succeeds, so the files go up one at a time.
                    File f = pendingFiles.remove(0);
                    uploadFile(f);
                }
            }
        });
    }

    public void onUploadDone(OrderParams params){
    }

    public void logUploadError(OrderParams params, int error){
        Logger2.logErrorIfEnabled("VoiceRecordManager","upload err "+error+": "+params.getStatus());
    }

    @Override
    public void onFinish(Object o) {
        uploadMetadata((OrderParams) o);
    }

    @Override
    public void onError(Object o, int i) {
        logUploadError((OrderParams) o,i);
    }

    @Override
    public void onProgress(Object o) {
        onUploadDone((OrderParams) o);
    }

    public void startUploads(){
        running=true;
        uploadNext();
    }

    public void uploadMetadata(final OrderParams orderParams){
        // Status is appName + "_" + file name as set in uploadFile, e.g. "app_rec_1700_abc.m4a";
        // this gives file name "rec_1700_abc", timestamp 1700 and msgId "abc".
        if(orderParams.getStatus().startsWith(appName+"_")){ //return message from uploadFile()
            Logger2.logErrorIfEnabled("VoiceRecordManager","upload finished: "+orderParams.getStatus()+"|"+appName);
            String file_name=orderParams.getStatus().substring(appName.length()+1);
            int pos=file_name.lastIndexOf(".");
            if(pos>0) {
                file_name=file_name.substring(0,pos);
            }
            String msgId="";
            String chan="";
            String timestampStr="";
            if(file_name.startsWith("rec_")){
                String tmp=file_name.substring(4);
                int index=tmp.indexOf("_");
                if (index<0){
                    Logger2.logErrorIfEnabled("VoiceRecordManager","uploaded file name is not valid");
                    return;
                }
                if(TextUtils.isEmpty(orderParams.getExtra())){
                    Logger2.logErrorIfEnabled("VoiceRecordManager","cloud file path is empty");
                    return;
                }
                timestampStr=tmp.substring(0,index);
                // msgId may itself contain underscores; only the first one splits it from the
                // timestamp.
                msgId=tmp.substring(index+1);
            }else if(file_name.startsWith("wkrec_")){
                String tmp=file_name.substring(6);
                int index=tmp.indexOf("_");
                if (index<0){
                    Logger2.logErrorIfEnabled("VoiceRecordManager","uploaded file name is not valid");
                    return;
                }
                if(TextUtils.isEmpty(orderParams.getExtra())){
                    Logger2.logErrorIfEnabled("VoiceRecordManager","cloud file path is empty");
                    return;
                }
                timestampStr=tmp.substring(0,index);
                chan=tmp.substring(index+1);
            }else{
                Logger2.logErrorIfEnabled("VoiceRecordManager","uploaded file name is not valid");
                return;
            }
            long timestamp=-1L;
            try{
                // A timestamp that does not parse is sent as -1 instead of aborting.
                timestamp=Long.parseLong(timestampStr);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            JSONObject obj=new JSONObject();
            try {
                obj.put("uid",account.getTokenUrl());
                obj.put("qyid",account.getDeviceId(context));
                obj.put("timestamp",timestamp);
                obj.put("msg_id",msgId);
                obj.put("content",chan);
                obj.put("file_location",orderParams.getExtra());
                obj.put("app",appName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url=account.getBaseUrl()+metaPath;
            JsonRequest request=new JsonRequest(Request.Method.POST,url,obj,new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String code=jsonObject.optString("code","");
                    if("A00000".equals(code)){
                        // The local file is deleted only after the server accepts the metadata; on
                        // failure it stays and is picked up by a later scan.
                        File f=new File(orderParams.getPrice());
                        //noinspection ResultOfMethodCallIgnored
                        f.delete();
                        Logger2.logErrorIfEnabled("VoiceRecordManager","Upload meta finished for "+orderParams.getStatus());
                        uploadNext();
                    }else{
                        Logger2.logErrorIfEnabled("VoiceRecordManager","Upload meta data failed: "+code);
                    }
                }
            },new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Logger2.logErrorWithThrowable("VoiceRecordManager",volleyError.getMessage(),volleyError);
                }
            });
            requestQueue.add(request);
        }
    }

    public void release(){
        // Runs ahead of queued work; the looper quit drops the tasks still waiting.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                pendingFiles.clear();
                handler.getLooper().quit();
                requestQueue.stop();
            }
        });
    }
}
