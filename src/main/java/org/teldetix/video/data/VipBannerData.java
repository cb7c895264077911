/*
 * Plain bean for a VIP banner payload: a status code, a time value, a callback string, a location
 * type, a list of common resources and one public resource, each read and written through a getter
 * and setter with no checks or conversion.
 */
package org.teldetix.video.data;

import java.util.List;

/**
 * VIP 轮播图业务数据类
 */
public class VipBannerData {

    private String callback;
    private int code;
    /**
     * The getter returns this same list, not a copy, so changes made through it show here; null
     * until set.
     */
    private List<CommonResourceDTO> commonResource;
    private String location_type;
    private PublicResourceDTO publicResource;
    /**
     * A long, unlike the int code; 0 until set.
     */
    private long time;

    public String getCallback() {
        return callback;
    }

    public int getCode() {
        return code;
    }

    public List<CommonResourceDTO> getCommonResource() {
        return commonResource;
    }

    public String getLocation_type() {
        return location_type;
    }

    public PublicResourceDTO getPublicResource() {
        return publicResource;
    }

    public long getTime() {
        return time;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCommonResource(List<CommonResourceDTO> commonResource) {
        this.commonResource = commonResource;
    }

    public void setLocation_type(String location_type) {
        this.location_type = location_type;
    }

    public void setPublicResource(PublicResourceDTO publicResource) {
        this.publicResource = publicResource;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * One banner entry holding a webp default image string and an rpage string.
     */
    public static class CommonResourceDTO {
        private String defImg_webp;
        private String rpage;

        public String getDefImg_webp() {
            return defImg_webp;
        }

        public String getRpage() {
            return rpage;
        }

        public void setDefImg_webp(String defImg_webp) {
            this.defImg_webp = defImg_webp;
        }

        public void setRpage(String rpage) {
            this.rpage = rpage;
        }
    }

    /**
     * A region filter and view-number values, all kept as strings, so any numeric use needs
     * parsing by the caller.
     */
    public static class PublicResourceDTO {
        private String filter_region;
        private String max_view_num;
        private String min_view_num;
        private String view_num;

        public String getFilter_region() {
            return filter_region;
        }

        public String getMax_view_num() {
            return max_view_num;
        }

        public String getMin_view_num() {
            return min_view_num;
        }

        public String getView_num() {
            return view_num;
        }

        public void setFilter_region(String filter_region) {
            this.filter_region = filter_region;
        }

        public void setMax_view_num(String max_view_num) {
            this.max_view_num = max_view_num;
        }

        public void setMin_view_num(String min_view_num) {
            this.min_view_num = min_view_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }
    }
}
