package com.velreren.video.child.helper;

import android.text.TextUtils;

import com.velreren.video.child.cocos.CocosResManager;
import com.velreren.video.child.cocos.model.Knowledge;
import com.velreren.video.child.cocos.model.KnowledgeResponse;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.IRequestCallBack;
import com.velreren.video.child.utils.IoUtils2;

import java.io.File;

import org.velreren.basecore.storage.StorageCheckor;

/**
 * Answer of the knowledge request of {@link VoiceResHelper#getVoiceResFromNetWork}: a reply that
 * parses is installed as the voice resources, kept in "knowledge.dat" (which
 * {@link VoiceResHelper#getVoiceRes} reads first next time) and then the caller is told. A failed
 * or unreadable reply tells nobody.
 */
class BackKeyListener implements IRequestCallBack<Object> {

    private final VoiceResHelper.VoiceResCallback callback;

    BackKeyListener(VoiceResHelper.VoiceResCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int key, Object result) {
        String json = result == null ? null : String.valueOf(result);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Knowledge knowledge = new KnowledgeResponse().parse(json);
        if (knowledge == null) {
            return;
        }
        CocosResManager.initRes(knowledge);
        IoUtils2.writeFile(new File(StorageCheckor.getInternalDataFilesDir(CartoonGlobalContext.getAppContext(), "").getAbsolutePath(), "knowledge.dat"), json);
        if (callback != null) {
            callback.onVoiceResGot();
        }
    }

    @Override
    public void onFail(int key, Object error) {
    }
}
