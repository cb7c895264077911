/*
 * Loads the knowledge data used by CocosResManager, either from a local "knowledge.dat" file or
 * from the child_knowledge endpoint, with a BackKeyListener wrapping the caller's callback. The
 * local path parses the file and calls initRes directly. The network path runs only while
 * CocosResManager holds no knowledge.
 */
package com.velreren.video.child.helper;

import android.text.TextUtils;

import com.velreren.video.child.cocos.CocosResManager;
import com.velreren.video.child.cocos.model.Knowledge;
import com.velreren.video.child.cocos.model.KnowledgeResponse;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.utils.IoUtils2;

import java.io.File;

import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.child.tools.CartoonUrlParamTools;

public class VoiceResHelper {

    /**
     * Skips the local file and goes straight to the network without a callback.
     */
    public static void getVoiceRes() {
        getVoiceResFromNetWork(null);
    }

    public static void getVoiceResFromNetWork(final VoiceResCallback callback) {
        // When knowledge is already loaded, the method returns without invoking the callback.
        if (null != CocosResManager.getKnowledge())
            return;
        CartoonRequestImpl request = new CartoonRequestImpl<>();
        StringBuffer flag = new StringBuffer("http://api.example/");
        flag.append("views_bus/3.0/cartoon/child_knowledge");
        CartoonUrlParamTools.appendCommonParams(flag, CartoonGlobalContext.getAppContext(), 3);
        request.setRequestUrl(flag.toString());
        CartoonRequestManager.getInstance().sendRequest(null, request, new BackKeyListener(callback), new Object[0]);
    }

    public static void getVoiceRes(final VoiceResCallback callback) {
        // The file sits at the root of the internal files directory because the subdirectory name
        // is empty.
        File curxml = new File(StorageCheckor.getInternalDataFilesDir(CartoonGlobalContext.getAppContext(), "").getAbsolutePath(), "knowledge.dat");
        String json = IoUtils2.readFile(curxml);
        // A missing or empty file falls back to the network, passing the same callback along.
        if (!TextUtils.isEmpty(json)) {
            Knowledge response = new KnowledgeResponse().parse(json);
            CocosResManager.initRes(response);
            if (null != callback)
                callback.onVoiceResGot();
        } else {
            getVoiceResFromNetWork(callback);
        }
    }


    public interface VoiceResCallback {
        void onVoiceResGot();
    }
}
