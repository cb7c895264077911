/*
 * Declares a package-private gray skin setting type, a static map from string keys to those
 * settings, and a static setup flag that starts false.
 */
package org.velreren.video.qyskin.utils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class GraySkinUtils {

    static class GraySkinBean {
        public String page;
        public double saturation;
        public String disable;
        /**
         * With Gson, the SerializedName annotations map the start_time, end_time and black_list
         * JSON keys onto the camel-case fields. The other fields keep their own names.
         */
        @SerializedName("start_time")
        public long startTime;
        @SerializedName("end_time")
        public long endTime;
        @SerializedName("black_list")
        public List<String> blackList;

        @Override
        public String toString() {
            return "GraySkinBean{" +
                    "page='" + page + '\'' +
                    ", saturation=" + saturation +
                    ", disable='" + disable + '\'' +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", blackList=" + blackList +
                    '}';
        }
    }

    /**
     * Static, so a single map is shared across the process.
     */
    private static HashMap<String, GraySkinBean> grayBeans = new HashMap<>();

    private static boolean initialized = false;
}
