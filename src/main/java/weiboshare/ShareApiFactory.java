/*
 * Returns a new a_2 instance typed as WeiboShareHandler on every call, built from the given
 * context.
 */
package weiboshare;

import android.content.Context;

import com.sina.weibo.sdk.openapi.a_2;

/**
 * 分享api工厂类
 */
public class ShareApiFactory {

    public static WeiboShareHandler createApi(Context context) {
        WeiboShareHandler handler;
        handler = new a_2(context);
        return handler;
    }

}
