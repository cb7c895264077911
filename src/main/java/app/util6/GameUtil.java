/*
 * Two helpers. One checks for a package through AppUtil.isAppInstalled. The other records a played
 * game code with a request built from CartoonApi's base URL, the default parameters and the code,
 * and sends it with no context and no callback.
 */
package app.util6;

import android.content.Context;

import app.ads.CartoonApi;
import app.url2.UrlParamBuilder;
import lanmetra.RequestParams;

import com.velreren.video.child.httpmanager.CartoonRequestManager;

public class GameUtil {
    public static boolean isQiyiVideoInstalled(Context context) {
        return AppUtil.isAppInstalled(context, "com.velreren.video");
    }

    public static void saveGameHistory(String code) {
        RequestParams requestParams = new RequestParams<>();
        StringBuffer sbf = new StringBuffer(CartoonApi.baseUrl());
        sbf.append("views_game/save_game_history");
        UrlParamBuilder.appendDefaultParams(sbf);
        sbf.append("&game_code=").append(code);
        requestParams.setUrl(sbf.toString());
        CartoonRequestManager.getInstance().sendWithContext(null, requestParams, null);
    }
}
