/*
 * Supplies the URL common-parameter tool with the values this player build provides: the client
 * version read through the app context, and a platform type of "GPad" or "GPhone" depending on the
 * pad check. The passport and player beans are fresh default instances, and the remaining string
 * values are empty.
 */
package org.teldetix.video.utils;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.util.QYContextUtil;

import org.velreren.context.QyContext;
import org.velreren.context.utils.UrlAppendCommonParamTool;

/**
 * sdk参数获取类
 */
public class SdkPlayerCommonParamGetter implements UrlAppendCommonParamTool.ICommonParamGetter {
    @Override
    public UrlAppendCommonParamTool.PassportCommonBean getPassportInfo() {
        return new UrlAppendCommonParamTool.PassportCommonBean();
    }

    @Override
    public UrlAppendCommonParamTool.PlayerCommonBean getPlayerInfo() {
        return new UrlAppendCommonParamTool.PlayerCommonBean();
    }

    @Override
    public String getClientVersion(Context context) {
        return QyContext.getClientVersion(context);
    }

    @Override
    public String getCupId() {
        return "";
    }

    @Override
    public String getQdSg(Context context) {
        return "";
    }

    @Override
    public String getPlatFormType() {
        return QYContextUtil.isPlatFormGpad() ? "GPad" : "GPhone";
    }

    @Override
    public String getSkinId() {
        return "";
    }
}
