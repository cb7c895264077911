/*
 * Overrides callbacks of BasePlayerAgent with app-side actions: starting screens through Intents,
 * showing pages in an in-app web view, caching a recording's extra and speaking text. Each method
 * returns nothing, so any result shows up only in the started screen, the cache or the TTS
 * callback.
 */
package com.velreren.video.child;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.video.child.setting.SettingActivity;
import com.velreren.video.child.utils.ViewUtils;

import org.teldetix.video.mediarecorder.model.KaraOkExtra;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.playimpl.BasePlayerAgent;

@SuppressLint("NewApi")
public class PlayerAgent extends BasePlayerAgent {

    @Override
    public void cartoonQimoToCustomerServer(Context context, int pos) {
        Intent intent = new Intent(context, SettingActivity.class);
        // The pos value travels as the feedback_type_pos extra for SettingActivity to read.
        intent.putExtra("feedback_type_pos", pos);
        context.startActivity(intent);
    }

    @Override
    public void mediaRecordSaveRC(KaraOkExtra ke) {
        // Stores the extra under cache key 5, so any reader must use that same key.
        ControllerManager.getDataCacheController().saveData(5, ke);
    }

    @Override
    public void go2Filter(Context context, String clickTag) {
        // A null context makes this a no-op instead of a crash.
        if (context != null) {
            Intent intent = new Intent(context, SecondPageActivity.class);
            intent.putExtra("pagetype", 6);
            intent.putExtra("clickTag", clickTag);
            context.startActivity(intent);
        }
    }

    @Override
    public void openH5(Context mContext, String url) {
        if (mContext != null) {
            // The title always comes from the modify_password string, whatever url is passed.
            ViewUtils.openInsideWebView(mContext, url, mContext.getString(R.string.modify_password), null);
        }
    }

    @Override
    public void openOnlineCustomer(Context mContext) {
        if (mContext != null) {
            ViewUtils.openInsideWebView(mContext, "http://cserver.example/mobile/app.html?app=donghuawu&bu=donghuawu", mContext.getString(R.string.setting_onlinesupport), null);
        }
    }

    @Override
    public void playTTS(String tts) {
        try {
            // The callback gets this agent, and any Exception from the engine is printed and
            // swallowed here.
            VoiceEngine.getInstance().playTTS(tts, new TtsCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
