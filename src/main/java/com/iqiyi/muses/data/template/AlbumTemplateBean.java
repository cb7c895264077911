/*
 * Gson-mapped album template data: an album id plus nested types for album videos, external remote
 * name/value parameters and external rid/key resources. clone makes a deep copy by turning the
 * bean into JSON with toJson and parsing that text back as an AlbumTemplateBean. The copy
 * therefore shares no objects with the original, and any field Gson does not write is not carried
 * over.
 */
package com.iqiyi.muses.data.template;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 图集模板数据
 */
public class AlbumTemplateBean extends BaseTemplateBean {

    @SerializedName("id")
    public String albumId;


    /**
     * Round-trips through JSON, so the cost grows with the size of the bean and the result is a
     * new object graph.
     */
    @Override
    public AlbumTemplateBean clone() {
        String json = toJson();
        Type type = new TypeToken<AlbumTemplateBean>() {
        }.getType();
        return new Gson().fromJson(json, type);

    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static class AlbumVideo extends MuseTemplateBean.BaseResource {

        @SerializedName("path")
        public String path;

        //倒放的视频
        @SerializedName("reverse_path")
        public String reversePath;

        //缩略图
        public String thumbnail;

        //宽高
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;

        //视频时长
        @SerializedName("duration")
        public int duration;

        public boolean mutable;

        /**
         * Every album video reports resource type 1.
         */
        @Override
        public int getResourceType() {
            return 1;
        }

        //素材类型
        public int itemType;
    }

    public static class ExternalRemoteParams implements Serializable {
        private static final long serialVersionUID = 10000000001L;

        @SerializedName("name")
        public String name;

        @SerializedName("value")
        public String value;
    }

    public static class ExternalRemoteResources implements Serializable {
        private static final long serialVersionUID = 10000000002L;

        @SerializedName("rid")
        public String rid;

        @SerializedName("key")
        public String key;

    }
}
