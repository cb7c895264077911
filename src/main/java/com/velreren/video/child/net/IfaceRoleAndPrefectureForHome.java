/*
 * Single shared task that fetches home-page role and feature-area data over HTTP with signed
 * headers. The getResult overloads set the category and sort fields from the interface id and the
 * stored age settings. paramsBuild then reads those fields into the request, so setting them must
 * come before each request. Requests made with a ready URL send no built parameters.
 */
package com.velreren.video.child.net;

import android.content.Context;
import android.util.Log;

import prefs.SpUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.TextUtils;

public class IfaceRoleAndPrefectureForHome extends BaseInfaceTask {

    private  String mUpdateTime = "0";
    private String mCategoryId = "1010,";
    private String mSortParams;
    private static volatile IfaceRoleAndPrefectureForHome instance;


    private IfaceRoleAndPrefectureForHome() {
    }

    /**
     * Double-checked locking on the volatile field creates the single instance. The context is
     * replaced on every call, so the latest caller's context serves all later requests.
     */
    public static IfaceRoleAndPrefectureForHome newInstance(Context xContext) {
        if (null == instance) {
            synchronized (IfaceRoleAndPrefectureForHome.class) {
                if (null == instance) {
                    instance = new IfaceRoleAndPrefectureForHome();
                }
            }
        }
        mContext = xContext;

        return instance;
    }

    public String getResult(int ifaceId, int subId, int pageCount, String url) {
        String result;

        if (TextUtils.isEmpty(url)) {

            if (ifaceId == 0) {
                boolean ageSectionOnOff = (Boolean) SpUtils.get(mContext, "age_section_switch_params", true);//年龄段开关
                // With the age switch on, the stored age joins the category, e.g. age 3 gives
                // 1010,3. With the switch off, or no stored age, the category is 1010,0.
                int ageNum = ageSectionOnOff ? (Integer) SpUtils.get(mContext, "age_params", 0) : 0;
                mCategoryId = "1010," + ageNum;
                mSortParams = "0";

            } else {
                mCategoryId = "1010,0";
                mSortParams = "1";
            }

			result = HttpRequestUtils.request(getHomePageUrl(), paramsBuild(subId), getSignedHeader());

        } else {
            // A given URL is requested as is, without the built parameters.
            result = HttpRequestUtils.request(url, null, getSignedHeader());
        }

        return result;
    }

    public String getResult(int ifaceId, String url) {
        String result;


        if (ifaceId == 0) {
            boolean ageSectionOnOff = (Boolean) SpUtils.get(mContext, "age_section_switch_params", true);//年龄段开关
            int ageNum = ageSectionOnOff ? (Integer) SpUtils.get(mContext, "age_params", 0) : 0;
            mCategoryId = "1010," + ageNum;
            mSortParams = "0";

            if (android.text.TextUtils.isEmpty(url)) {
                url = getHomeLibPageUrl();
            }
            Log.d("OkHttpUtil", "requestUrl=" + url);
        } else {
            mCategoryId = "1010,0";
            mSortParams = "1";
            // Any id other than 0 ignores the url argument and uses the home page URL.
            url = getHomePageUrl();
        }

        // Both branches send paramsBuild(1), which carries the category and sort just set.
        result = HttpRequestUtils.request(url, paramsBuild(1), getSignedHeader());
        Log.d("OkHttpUtil", "getResult: result=" + result);
        return result;
    }

    public String getResult(String mUrl) {
        String result =null;
        // Returns null without making any request when the URL is empty.
        if (!TextUtils.isEmpty(mUrl)) {
            result = HttpRequestUtils.request(mUrl, null, getSignedHeader());
        }
        return result;
    }


    @Override
    protected List<BasicNameValuePair> paramsBuild(int pageCount) {
        List<BasicNameValuePair> params = new java.util.ArrayList<BasicNameValuePair>();
        params.addAll(commonParams());
        params.add(new BasicNameValuePair("category_id", mCategoryId));
        params.add(new BasicNameValuePair("s", mSortParams));
        params.add(new BasicNameValuePair("lang", "zh_CN"));
        return params;
    }

    @Override
    protected String getUrl() {
        return getHomePageUrl();
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

    /**
     * Serialization hook that substitutes the shared instance for a deserialized copy.
     */
    private Object readResolve() {
        return instance;
    }
}
