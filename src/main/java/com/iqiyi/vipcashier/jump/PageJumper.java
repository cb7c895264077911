package com.iqiyi.vipcashier.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;

/**
 * The vip cashier's page jumps by type: 1 asks the user to log in, 6 opens params.url in the pay web
 * view, 4 opens params.url as another page of the app (an app address through the app's own
 * activities, a web address in the pay web view).
 */
public final class PageJumper {
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_PAGE = 4;
    public static final int TYPE_WEB = 6;

    private PageJumper() {
    }

    public static void jump(Context context, int type, JumpParams params) {
        if (context == null) {
            return;
        }
        if (type == TYPE_LOGIN) {
            if (context instanceof Activity) {
                PayBaseInfoUtils.loginUser((Activity) context, false);
            }
            return;
        }
        if (params == null || BaseCoreUtil.isEmpty(params.url)) {
            return;
        }
        if (type == TYPE_PAGE && !params.url.startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.url));
            intent.setPackage(context.getPackageName());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
            return;
        }
        if (type == TYPE_PAGE || type == TYPE_WEB) {
            PayBaseInfoUtils.toWebview(context, new QYPayWebviewBean.Builder().setUrl(params.url).build());
        }
    }
}
