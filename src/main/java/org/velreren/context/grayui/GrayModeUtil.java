/*
 * Holds a plain data type for a gray display setting with public fields: a page, a saturation
 * value, a start and end time, three string lists and two int flags. It has no logic beyond a text
 * dump.
 */
package org.velreren.context.grayui;

import java.util.List;


public class GrayModeUtil {

    public static class GraySkinBean {
        public String page;
        public double saturation;
        public String disable;
        public long startTime;
        public long endTime;
        public List<String> blackList;

        public List<String> cidList;
        public List<String> tab_list;
        public int firstPage;
        public int enableDialog;

        @Override
        public String toString() {
            // The dump labels tab_list as tabidList and firstPage as onlyFPage, so logged names
            // differ from the field names.
            return "GraySkinBean{" +
                    "page='" + page + '\'' +
                    ", saturation=" + saturation +
                    ", disable='" + disable + '\'' +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", blackList=" + blackList +
                    ", cidList=" + cidList +
                    ", tabidList=" + tab_list +
                    ", onlyFPage=" + firstPage +
                    ", enableDialog=" + enableDialog +
                    '}';
        }
    }


}
