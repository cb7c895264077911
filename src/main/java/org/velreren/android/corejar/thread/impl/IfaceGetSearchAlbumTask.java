/*
 * Builds the request for a search and parses its reply into an `_A` instance. A caller hands in
 * headers through setRequestHeader, and the base task reads them back through getRequestHeader.
 * getUrl turns the search term in obj[0] into a query string, together with client, device,
 * network and login parameters. paras turns the response text into an `_A` through JSonUtilCard.
 * getMethod returns the fixed method code 0.
 */
package org.velreren.android.corejar.thread.impl;

import android.app.Activity;
import android.content.Context;

import hessian._A;

import java.util.Hashtable;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.HttpRequestConfig;
import logging.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.AppChecker;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.PlayerVideoLib;
import org.velreren.basecore.utils.StringUtils2;

public class IfaceGetSearchAlbumTask extends BaseIfaceDataTask
{
    /**
     * Holds the table from the most recent setRequestHeader call, and getRequestHeader returns
     * that same reference; it stays null until a caller sets it.
     */
    private Hashtable<String, String> header = null;
    
    @Override
    public void setRequestHeader(Hashtable<String, String> header)
    {
        this.header = header;
    }
    
    @Override
    protected Hashtable<String, String> getRequestHeader()
    {
        return header;
    }
    
    @Override
    protected int getMethod()
    {
        return 0;
    }
    
    @Override
    protected String getUrl(Context context, Object... obj)
    {
        // Builds the search request URL, or returns null when obj has no first element. obj[0] is
        // the search term and is appended encoded.
        String urlString = null;
        if (!StringUtils2.isEmptyArray(obj, 1))
        {
            
            // Each fixed parameter is written as name=value followed by '&'. qyid is the
            // exception: its '&' is appended separately just before it, so the fixed part ends
            // without a trailing separator.
            StringBuffer params = new StringBuffer(HttpRequestConfig.getUrl());
            params.append("?");
            params.append("key").append("=").append(QYVideoLib.param_mkey_phone).append("&");
            params.append("version").append("=").append(QYVideoLib.getClientVersion(context))
                    .append("&");
            params.append("os").append("=").append(AppChecker.getOsVersion()).append("&");
            // Only the user agent, the search term and v_m go through encodeParam, so characters
            // such as spaces or '&' in them cannot split the query string; the other values are
            // appended raw.
            params.append("ua").append("=").append(StringUtils2.encodeParam(AppChecker.getUserAgent())).append("&");
            params.append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(context))
                    .append("&");
            // The (Activity) null cast selects the Activity-typed overload of getResolution
            // without supplying any activity.
            params.append("resolution").append("=")
                    .append(AppChecker.getResolution((Activity) null)).append("&");
            params.append("openudid").append("=").append(QYVideoLib.getOpenUDID())
                    .append("&");
            // When nobody is logged in, ppid is sent with an empty value rather than being left
            // out, so the parameter is always present.
            params.append("ppid").append("=")
                    .append(
                            (QYVideoLib.getUserInfo().getLoginResponse() == null) ? "" : QYVideoLib.getUserInfo()
                                    .getLoginResponse().getUserId()).append("&");
            params.append("uniqid").append("=").append(AppChecker.getUniqueId(context)).append("&");
            params.append("cpu").append("=").append(AppChecker.getCpuInfo()).append("&");
            params.append("idfv").append("=").append(AppChecker.getIdfv(context)).append("&");
            params.append("platform").append("=").append(AppChecker.getPlatform()).append("&");
            // String.valueOf lets obj[0] be any object, not only a String; a null element becomes
            // the text "null".
            params.append("search")
                    .append("=").append(StringUtils2.encodeParam(String.valueOf(obj[0]))).append("&");
            params.append("compat")
                    .append("=1").append("&");
            params.append("other")
                    .append("=1").append("&");
            params.append("api").append("=").append(PlayerVideoLib
                    .getServerApi()).append("&");
            params.append("user_res").append("=").append(
                    SharedPreferencesFactory.getUserCurrentRateType(context, 0));
            params.append("&");
            params.append("qyid").append("=").append(QYVideoLib
                    .getQiyiId());
            // This value is read through the global context rather than the context argument. The
            // default 0 means nothing is stored, and in that case the its parameter is omitted.
            long date = SharedPreferencesFactory.get(QYVideoLib.s_globalContext, "NEW_USER_TIME", 0l);
            if(date != 0)
            {
                // Integer division drops the last three digits of the stored value, for example
                // 12345678 becomes its=12345.
                params.append("&its=" + date/1000);
                DebugLog.log("getalbum","urlString = " + params);
            }
            // v_m carries its own leading '&', which joins it to qyid or its, whichever came last.
            params.append("&v_m=" + StringUtils2.encodeParam(QYVideoLib.adVersion));
            urlString = params.toString();
        }
        return urlString;
    }
    
    /**
     * Parses the search response JSON into an album; null when parsing fails.
     */
    @Override
    public Object paras(Context context, Object data)
    {
        String jsonString = (String) data;
        _A videoInfo = null;
        try
        {
            // Malformed JSON text makes this constructor throw; the catch below then yields null.
            JSONObject j = new JSONObject(jsonString);
            videoInfo = new _A();
            videoInfo = JSonUtilCard.json2_A(j);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception, including one from json2_A, leads to a null return, so callers must
            // check for null before using the result.
            videoInfo = null;
        }
        return videoInfo;
    }
}
