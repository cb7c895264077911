/*
 * Fetches font resources only when a font type is switched on and no font path is known yet,
 * sending a request to the skin-change URL with a ClubRequestCallback. postFontTask queues a
 * NegativeClickListener built from a font URL, an earlier MD5 and a context, and getFontResDir
 * supplies the internal "font_res" directory.
 */
package com.velreren.video.child.helper;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.net.BaseInfaceTask;

import java.io.File;

import org.teldetix.video.tools.FontTextTools;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.child.tools.CartoonUrlParamTools;

public class FontResHelper {

    static String logTag = "FontResHelper";

    public static void getFontRes() {
        // A font type of 0, which is also what parseSwitchExtData sets when "font_type" is absent,
        // means no font is wanted, so nothing is requested.
        if(FontTextTools.getUseFontType() == 0)return;
        // A non-empty font path means a font is already in place, so no request is sent.
        if(!TextUtils.isEmpty(FontTextTools.getFontPath()))return;

        CartoonRequestImpl request = new CartoonRequestImpl<>();
        StringBuffer flag = new StringBuffer(BaseInfaceTask.getSkinChangeUrl());
        flag.append("?").append("skinid=0");
        CartoonUrlParamTools.appendCommonParams(flag, CartoonGlobalContext.getAppContext(), 3);
        request.setRequestUrl(flag.toString());
        CartoonRequestManager.getInstance().sendRequest(null, request, new ClubRequestCallback(), new Object[0]);
    }

    static void postFontTask(final Context context, final String fontUrl, final String oldMd5) {
        JobManagerUtils.postRunnable(new NegativeClickListener(oldMd5, context, fontUrl));
    }

    public static File getFontResDir(){
        File fontResDir = StorageCheckor.getInternalDataFilesDir(CartoonGlobalContext.getAppContext(), "font_res");

        // The directory is created on first use so callers get a path that exists.
        if (!fontResDir.exists()){
            fontResDir.mkdirs();
        }
        return fontResDir;
    }
}
