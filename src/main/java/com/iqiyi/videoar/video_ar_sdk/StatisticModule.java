/*
 * Sends one statistics event as an HTTP POST that carries its data in the query string.
 * OnActionClick stores the context and action fields, and SendDefaultStatistic must follow it.
 * SendDefaultStatistic builds a StatisticEntity from those fields and sends it synchronously on
 * the calling thread.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;

public class StatisticModule {
    private static String STATISTIC_URL = "https://msg.example/?";

    private Context context;
    private String actionName;
    private String actionParam;
    private final String logTag = this.getClass().getSimpleName();

    private HttpURLConnection httpURLConnection;

    public void OnActionClick(Context context, String actionName, String actionParam) {
        this.context = context;
        this.actionName = actionName;
        this.actionParam = actionParam;
    }

    public void SendDefaultStatistic() {
        // actionName fills the entity's deviceFingerprint (dfp) and actionParam fills its pageUrl
        // (pu).
        StatisticEntity statisticEntity = new StatisticEntity(context, actionName, actionParam);
        statisticEntity.AssembleAction();
        sendStatistic(statisticEntity);
    }

    protected void sendStatistic(final StatisticEntity statisticEntity) {
        String url = STATISTIC_URL;
        try {
            Enumeration keys = statisticEntity.mProperties.keys();
            for (; keys.hasMoreElements(); ) {
                Object k = keys.nextElement();
                Object v = statisticEntity.mProperties.get(k);
                // Each pair is appended as key=UTF-8-encoded value followed by &, in Hashtable
                // enumeration order, so the URL ends with a trailing &.
                url += k + "=" + URLEncoder.encode(String.valueOf(v), "UTF-8") + "&";
            }
            URL u = new URL(url);
            httpURLConnection = (HttpURLConnection) u.openConnection();
            httpURLConnection.setRequestMethod("POST");
            DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());

            wr.flush();
            wr.close();
            int HttpResult = httpURLConnection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpURLConnection.disconnect();
        }
    }
}
