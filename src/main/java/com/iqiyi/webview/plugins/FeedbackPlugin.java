/*
 * Bridges web page calls to the qyfeedback module: it fetches user logs by type, sends feedback
 * logs silently, and opens a voice dialog behind the RECORD_AUDIO permission. openVoice stores the
 * call in pendingCall, then either opens the dialog at once or shows a tip popup and requests the
 * permission with code 10009. handleRequestPermissionsResult later dismisses that popup and either
 * opens the dialog or rejects the stored call. pendingCall and permissionPopup are the state
 * shared across these steps, and each openVoice call replaces whatever call was pending before.
 */
package com.iqiyi.webview.plugins;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.webcore.pemission.PermissionNotificationManager;
import com.velreren.video.child.utils.StringUtils;

import passport.util.ExceptionLogger;

import org.velreren.video.module.api.feedback.IFeedbackApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import popup.TipPopup;

/**
 * Request code 10009 declared here is the same value openVoice passes to requestPermissions and
 * handleRequestPermissionsResult matches against.
 */
@WebViewPlugin(name = "Feedback",requestCodes = 10009)
public class FeedbackPlugin extends Plugin {

    /**
     * Set by openVoice and cleared after every rejection; a successful voice result resolves it
     * but leaves the field set.
     */
    private PluginCall pendingCall = null;

    /**
     * Opens the voice dialog of the qyfeedback module and resolves the pending call with its text;
     * any exception is logged and the pending call is rejected.
     */
    private void startVoiceDialog() {
        try {
            // An exception thrown either while getting the module or while opening the dialog
            // lands in the catch block below.
            IFeedbackApi module = ModuleManager.getModule("qyfeedback", IFeedbackApi.class);
            module.openVoiceDialog(getActivity(), new Callback<String>() {
                @Override
                public void onSuccess(String s) {
                    // A voice result that arrives when no call is pending is dropped.
                    if(pendingCall != null){
                        JSObject obj = new JSObject();
                        obj.put("result",s);
                        pendingCall.resolve(obj);
                    }
                }
            });
        } catch (Exception e) {
            ExceptionLogger.log(e);
            if(pendingCall != null){
                pendingCall.reject("语音功能不可用");
                pendingCall = null;
            }
        }
    }

    @PluginMethod
    public void getUserLog(PluginCall pluginCall) {
        // A missing or empty logType is rejected before the module is ever asked.
        String logTypeStr = pluginCall.getData().optString("logType");
        if (StringUtils.isEmpty(logTypeStr)) {
            pluginCall.reject("缺少必要的参数:logType");
            return;
        }
        // A null or empty answer from the module is treated as an unknown log type and rejected
        // with code 10001.
        String logForTypes = ModuleManager.getModule("qyfeedback", IFeedbackApi.class).getLogForTypes(logTypeStr);
        if (TextUtils.isEmpty(logForTypes)) {
            pluginCall.reject("日志类型不存在","10001");
            return;
        }
        JSObject res = new JSObject();
        res.put("logForTypes",logForTypes);
        pluginCall.resolve(res);
    }

    /**
     * Kept so the permission result handler can dismiss the tip shown while the system request is
     * on screen.
     */
    private PopupWindow permissionPopup = null;


    @Override
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, closes the tip popup and
        // rejects the pending call.
        if(grantResults == null || grantResults.length == 0){
            if(requestCode == 10009){
                if(permissionPopup != null){
                    permissionPopup.dismiss();
                    permissionPopup = null;
                }
                if(pendingCall != null){
                    pendingCall.reject("录音权限未开启");
                    pendingCall = null;
                }
            }
            return;
        }

        if(requestCode == 10009){
            if(permissionPopup != null){
                permissionPopup.dismiss();
                permissionPopup = null;
            }
            
            // Only the first entry is read because openVoice requests a single permission.
            int result = grantResults[0];
            if (result == PackageManager.PERMISSION_GRANTED) {
                startVoiceDialog();
            } else {
                // On denial, a toast tells the user to enable the permission in settings, and then
                // the pending call is rejected.
                org.velreren.basecore.widget.ToastUtils.showToast(getActivity().getApplicationContext(), "因录音权限未开启，该功能尚无法使用，去设置中开启。", android.widget.Toast.LENGTH_SHORT);
                if(pendingCall != null){
                    pendingCall.reject("录音权限未开启");
                    pendingCall = null;
                }
            }
        }
    }

    @PluginMethod
    public void openVoice(PluginCall pluginCall){
        // Without an activity the call returns here, neither resolved nor rejected.
        if(getActivity() == null){
            return;
        }
        pendingCall = pluginCall;
        // The permission check and popup run on the UI thread, since the popup attaches to the
        // activity's decor view.
        getActivity().runOnUiThread(() -> {
            if(ContextCompat.checkSelfPermission(getActivity(),"android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED){
                startVoiceDialog();
            }else{
                // Title and message for the tip come from PermissionNotificationManager for
                // RECORD_AUDIO and are shown before the system permission dialog.
                permissionPopup = TipPopup.showTipPopup(getActivity().getWindow().getDecorView(),
                        PermissionNotificationManager.getInstance().getPermissionNotificationTitle(getActivity(),"android.permission.RECORD_AUDIO"),
                        PermissionNotificationManager.getInstance().getPermissionNotificationMessage(getActivity(),"android.permission.RECORD_AUDIO")
                );
                requestPermissions(new String[]{"android.permission.RECORD_AUDIO"},10009);
            }
        });

    }

    @PluginMethod
    public void sendFeedbackLogSilent(PluginCall pluginCall){
        // Copies the three fields into a Bundle under the same keys and hands it to the module;
        // the call resolves right after, without waiting on any result from the module.
        IFeedbackApi module = ModuleManager.getModule("qyfeedback", IFeedbackApi.class);
        String feedbackId = pluginCall.getData().optString("feedback_id");
        String feedbackContent = pluginCall.getData().optString("feedback_content");
        String contactData = pluginCall.getData().optString("feedback_contact");

        Bundle bundle = new Bundle();
        bundle.putString("feedback_id", feedbackId);
        bundle.putString("feedback_content", feedbackContent);
        bundle.putString("feedback_contact", contactData);

        module.sendFeedbackLogSilent(getActivity(),bundle);
        pluginCall.resolve();
    }




}
