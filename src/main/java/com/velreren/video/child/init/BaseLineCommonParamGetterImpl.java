/*
 * Supplies the common request parameters that UrlAppendCommonParamTool asks for: client version
 * and platform type come from app helpers, the passport and player beans are new empty objects,
 * two ids are null and the skin id is fixed.
 */
package com.velreren.video.child.init;

import android.content.Context;

import com.velreren.video.child.config.APPConfiguration;

import org.velreren.context.QyContext;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class BaseLineCommonParamGetterImpl implements UrlAppendCommonParamTool.ICommonParamGetter {
    @Override
    public UrlAppendCommonParamTool.PassportCommonBean getPassportInfo() {
        // A new bean is built on each call, so no two callers share one instance.
        return new UrlAppendCommonParamTool.PassportCommonBean();
    }

    @Override
    public String getClientVersion(Context context) {
        return QyContext.getClientVersion(context);
    }

    @Override
    public String getCupId() {
        return null;
    }

    @Override
    public String getQdSg(Context context) {
        return null;
    }

    @Override
    public String getPlatFormType() {
        return APPConfiguration.getPlatformType();
    }

    @Override
    public UrlAppendCommonParamTool.PlayerCommonBean getPlayerInfo() {
        return new UrlAppendCommonParamTool.PlayerCommonBean();
    }

    @Override
    public String getSkinId() {
        return "0";
    }
}
