package com.velreren.video.child.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * A WeChat pay started through the pay module (action 125, as the web page's WeChat pay does)
 * waits for WeChat's answer; WeChat hands its answer to the pay result page, whose broadcast
 * brings the answer's code to the caller. The answer here is a cancelled pay: nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayAnswerTest {

    @Test
    public void weChatPayAnswerReachesThePayModuleCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] heard = {null};
        PayExBean bean = PayExBean.obtain(125);
        bean.context = caller;
        bean.partner = "partner";
        bean.orderInfo = "{}";
        ModuleManager.getInstance().getPayModule().sendDataToModule(bean, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                heard[0] = data;
            }
        });

        // WeChat's answer, sent the way the WeChat SDK sends a message to an app's entry page.
        PayResp answer = new PayResp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer.prepayId = "wx-prepay";
        Bundle bundle = new Bundle();
        answer.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = caller.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(caller, args);
        Intent sent = shadowOf(caller).getNextStartedActivity();

        Activity page = Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("-2", heard[0]);
        assertTrue(page.isFinishing());
    }
}
