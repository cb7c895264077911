/*
 * Supplies the video report URL for the adapter, taking its four report values from the first four
 * call arguments in order.
 */
package com.velreren.video.child.iface;

import android.content.Context;
import android.net.Uri;

import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;

import org.velreren.child.tools.CartoonUrlParamTools;

public class VideoReportRequestImpl extends CartoonRequestImpl {


    /**
     * Builds the report URL; values are URL-encoded.
     */
    @Override
    public String buildRequestUrl(Context context, Object... args) {
        StringBuffer str = new StringBuffer();
        str.append("http://iface2.video.example/views_bus/3.0/cartoon/video_tipoff_new?");
        // With fewer than four args only the base URL and common params are sent; extra args are
        // ignored, and a null arg becomes the text null before encoding.
        if(args != null && args.length >3){
            str.append("qipuId=").append(Uri.encode(String.valueOf(args[0]))).append("&")
                    .append("videoType=").append(Uri.encode(String.valueOf(args[1]))).append("&")
                    .append("reportType=").append(Uri.encode(String.valueOf(args[2]))).append("&")
                    .append("reportNickName=")
                    .append(Uri.encode(String.valueOf(args[3])));
        }
        CartoonUrlParamTools.appendCommonParams(str,context,3);
        return str.toString();
    }
}
