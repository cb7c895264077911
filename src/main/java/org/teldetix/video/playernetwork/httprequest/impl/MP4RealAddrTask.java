/*
 * Requests a page that names an MP4 address and pulls that address out of the reply.
 * buildRequestUrl tags the given URL with qyid, and paras scans the returned text with a
 * precompiled pattern.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import logging.DebugLog;
import org.velreren.context.QyContext;

public class MP4RealAddrTask extends PlayerRequestImpl {
	protected final Pattern pattern;
    {
        pattern = Pattern.compile("http:\\/\\/([0-9a-zA-Z\\.:\\/-_]+)\\.mp4(\\?([0-9a-zA-Z-_]+=[^\"']*&)*([0-9a-zA-Z-_]+=[^\"']*))?");
    }

	public MP4RealAddrTask() {
		setGenericType(String.class);
	}


	@Override
	public String buildRequestUrl(Context ctx, Object... args) {
		String requestUrl = StringUtils.isEmptyArray(args) ? "" : (String) args[0];
        String url ;
        // A URL that already has a query, such as "a/b.mp4?x=1", gets "&qyid=…" added; any other
        // URL gets "?qyid=…" to start one.
        if(requestUrl.indexOf('?') > -1){
            url = requestUrl + "&"+ "qyid=" + QyContext.getQiyiId(ctx);
        }else{
            url = requestUrl + "?"+ "qyid=" + QyContext.getQiyiId(ctx);
        }
		DebugLog.log("MP4RealAddrTask", url);
		return url;
	}

    /**
     * 从返回文本中提取第一个 mp4 地址
     */
    public Object paras(Object obj){
        String result = null;
        if(obj != null && obj instanceof String){

            Matcher matcher = pattern.matcher((String)obj);
            if(matcher.find()){
                result = matcher.group();
            }
        }
        return result;
    }
}
