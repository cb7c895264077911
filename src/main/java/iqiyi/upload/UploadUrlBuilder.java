/*
 * Builds the upload URL by turning seven OrderParams getters into query parameters and appending
 * them form-encoded in UTF-8 to a fixed base address. Each null getter result is replaced by an
 * empty string, so every key is present.
 */
package iqiyi.upload;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

import app.order.OrderParams;

import org.apache.http.client.utils.URLEncodedUtils;

public class UploadUrlBuilder {

    private static SimpleDateFormat timestampFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
            Locale.getDefault());

    public static String appendQuery(String url, List<NameValuePair> params) {
        if (null == params || params.size() == 0 || TextUtils.isEmpty(url))
            return url;
        String queryString = null;
        if (!url.endsWith("?"))
            url += "?";
        queryString = URLEncodedUtils.format(params, "UTF-8");
        return url + queryString;
    }

	/**
	 * 生成上传地址
	 */
    public static String buildUploadUrl(OrderParams params) {
    	List<NameValuePair> list = new ArrayList<NameValuePair>();
    	list.add(new BasicNameValue("access_token",Strings.nullToEmpty(params.getOrderId())));
    	list.add(new BasicNameValue("role",Strings.nullToEmpty(params.getUserId())));
    	list.add(new BasicNameValue("location",Strings.nullToEmpty(params.getAmount())));
    	list.add(new BasicNameValue("file_type",Strings.nullToEmpty(params.getProductName())));
		list.add(new BasicNameValue("share_type",Strings.nullToEmpty(params.getPartner())));
		list.add(new BasicNameValue("business_type",Strings.nullToEmpty(params.getPartnerId())));
		list.add(new BasicNameValue("share_expire",Strings.nullToEmpty(params.getChannel())));
    	
    	// The base already ends in "?", so appendQuery adds none.
    	String url = "https://secupload.example/common_upload?";
    	url = appendQuery(url, list);
    	
    	return url;
    }
}
