/*
 * Defines the Gson-mapped data model of an editing project: a Template holds tracks of Segments,
 * pools of resources grouped by kind, and settings, and each resource kind extends BaseResource
 * and reports a fixed integer type code. Template turns itself into JSON and back with Gson, and
 * its copy2 and clone build a deep copy by writing JSON and parsing it again. The smaller types
 * use hand-written copy constructors or copy methods that give the copy its own nested objects and
 * lists, while copied lists still share their elements. Segment stores timing as two TimeRange
 * values and derives start and end positions from them.
 */
package com.iqiyi.muses.data.template;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iqiyi.muses.data.adapter.EffectAdapter;
import com.iqiyi.muses.model.ClipInfo;
import com.iqiyi.muses.model.ResIdProvider;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 工程结构
 **/
public class MuseTemplateBean {


    //Template
    public static class Template extends BaseTemplate {
        /**
         * Each field is bound to a JSON key through SerializedName; fromJson, toJson and copy2 all
         * go through Gson using these names.
         */
        @SerializedName("id")
        public String templateId;
        @SerializedName("name")
        public String templateName;
        @SerializedName("ver")
        public String version;
        @SerializedName("duration")
        public int duration;
        @SerializedName("created_on")
        public long createdOn;
        @SerializedName("modified_on")
        public long modifiedOn;
        @SerializedName("platform")
        public Platform platform;
        @SerializedName("resources")
        public Resources resources;
        @SerializedName("tracks")
        public ArrayList<Track> tracks;
        @SerializedName("settings")
        public Settings settings;
        @SerializedName("module_filter_path")
        public String moduleFilterPath;//模板所选滤镜素材所在的目录
        @SerializedName("dir")
        public String dir;//模板所在的目录



        /**
         * Kept at the top level, apart from resources.videos; fromJson and copy2 carry these three
         * lists over along with the rest.
         */
        @SerializedName("videos")
        public List<Video> videos;//草稿中所有视频

        @SerializedName("clips")
        public List<ClipInfo> clips;//草稿中所有有片段信息的视频

        @SerializedName("split_videos")
        public List<Video> splitVideos;//草稿中所有需要分割素材信息的视频

        /**
         * Private with no accessor here, so it changes only through JSON; toJson writes it and
         * copy2 keeps it, but fromJson does not assign it onto this object.
         */
        @SerializedName("data_type")
        private int dataType = 0;

        //json -> java
        public void fromJson(String json) {
            // Parses into a fresh instance and copies fields across, so a parse failure leaves
            // this object untouched. A JsonSyntaxException is only printed; callers get no signal.
            // Gson returns null for empty or null input, which likewise leaves this object untouched.
            Type type = new TypeToken<Template>() {}.getType();
            Gson gson = new Gson();
            try {
                Template newMuseTemplate = gson.fromJson(json, type);
                if (newMuseTemplate == null) {
                    return;
                }
                // The parsed instance is discarded after these assignments, so taking its lists
                // and nested objects by reference leaves them shared with nothing else.
                this.templateId = newMuseTemplate.templateId;
                this.templateName = newMuseTemplate.templateName;
                // A non-empty version already on this object is kept, and the parsed one fills it
                // only when it is empty; for example, version "2" here with ver "3" in the JSON
                // leaves "2".
                if(TextUtils.isEmpty(this.version)){
                    this.version = newMuseTemplate.version;
                }
                this.duration = newMuseTemplate.duration;
                this.createdOn = newMuseTemplate.createdOn;
                this.modifiedOn = newMuseTemplate.modifiedOn;
                this.platform = newMuseTemplate.platform;
                this.resources = newMuseTemplate.resources;
                this.tracks = newMuseTemplate.tracks;
                this.settings = newMuseTemplate.settings;
                this.moduleFilterPath = newMuseTemplate.moduleFilterPath;
                this.dir = newMuseTemplate.dir;

                this.videos = newMuseTemplate.videos;
                this.clips = newMuseTemplate.clips;
                this.splitVideos = newMuseTemplate.splitVideos;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        //java -> json
        public String toJson() {
            // Uses a Gson with default settings, so null fields are left out of the output and
            // every Effect is written through the adapter named on that class.
            Gson gson = new Gson();
            return gson.toJson(this);
        }


        @Override
        public Object clone() throws CloneNotSupportedException {
            // Never calls Object.clone, so the declared CloneNotSupportedException is not thrown
            // here; the result is a whole new object tree rebuilt from JSON.
            return copy2();
        }

        public Template copy2() {
            // Deep copy by round trip: every serialized field, including the private dataType, is
            // written out and read back into fresh objects, so no list or nested object is shared
            // with this one.
            String tmpStr = toJson();
            Type type = new TypeToken<Template>() {}.getType();
            Gson gson = new Gson();
            Template ret = gson.fromJson(tmpStr, type);
            return ret;
        }


    }


    //Template.Resources
    public static class Resources {

        /**
         * Resources declares no defaults, so each list is null when its key is absent from the
         * JSON.
         */
        @SerializedName("texts")
        public List<Text> texts;//文字图片的描述

        @SerializedName("audios")
        public List<Audio> audios;//音频的描述

        @SerializedName("transitions")
        public List<Transition> transitions;//转场

        @SerializedName("videos")
        public List<Video> videos;//视频的描述

        @SerializedName("effects")
        public List<Effect> effects;//特效

        @SerializedName("canvases")
        public List<Canvases> canvases;//画布

        @SerializedName("stickers")
        public List<Sticker> stickers;//贴纸（动图）
    }

    /**
     * Sticker resource with size, play mode and path; it reports type code 6 and uses musesResId
     * as its resource id.
     */
    public static class Sticker extends BaseResource implements ResIdProvider {

        @SerializedName("width")
        public int width = 0;

        @SerializedName("height")
        public int height = 0;

        @SerializedName("play_mode")
        public int playMode = 0;

        /**
         * Defaults to true; Gson builds Sticker through its implicit no-arg constructor, so JSON
         * without load_textures_at_once keeps true.
         */
        @SerializedName("load_textures_at_once")
        public boolean loadAtOnce = true;

        @SerializedName("source_type")
        public int sourceType;

        @SerializedName("muses_res_id")
        public String musesResId;

        @SerializedName("path")
        public String path;

        @Override
        public int getResourceType() {
            return 6;
        }

        @Override
        public String getResId() {
            return musesResId;
        }
    }

    ;

    /**
     * Canvas resource with a blur amount, a color string and a path; type code 5 and no resource
     * id.
     */
    public static class Canvases extends BaseResource {

        @SerializedName("blur")
        public float blur;
        @SerializedName("color")
        public String color;
        @SerializedName("path")
        public String path;

        @Override
        public int getResourceType() {
            return 5;
        }
    }

    /**
     * Gson hands every Effect to EffectAdapter for both reading and writing, in place of its
     * reflective mapping, wherever an Effect appears, including in Resources.effects and during
     * Template.copy2.
     */
    @JsonAdapter(EffectAdapter.class)
    public static class Effect extends BaseResource implements ResIdProvider {
        @Override
        public int getResourceType() {
            return 4;
        }

        @SerializedName("effect_type")
        public int effectType;

        @SerializedName("value")
        public double value;

        @SerializedName("change_type")
        public int changeType;

        @SerializedName("effect_id")
        public String effectId;

        @SerializedName("path")
        public String path;

        @SerializedName("name")
        public String name;

        @SerializedName("property")
        public String property = "";

        @SerializedName("property_extra_res")
        public List<Object> propertyExtraRes;

        @SerializedName("apply_order")
        public int applyOrder;

        @SerializedName("apply_target_type")
        public int applyTargetType = 2;

        @SerializedName("outer_id")
        public int outerId;

        @SerializedName("muses_res_id")
        public String musesResId;

        @Override
        public String getResId() {
            // Only the types "filter", "effect_filter" and "image_effect" report musesResId; for
            // example, type "effect" returns null even when musesResId is set.
            if (type.equals("filter") || type.equals("effect_filter") || type.equals("image_effect")) {
                return musesResId;
            }
            return null;
        }

        /**
         * Field-by-field copy of id, type and the effect fields listed here; propertyExtraRes
         * becomes a new list holding the same elements, and a null list stays null.
         */
        public Effect copy(){
            Effect ret = new Effect();
            ret.id = this.id;
            ret.type = this.type;

            ret.effectId = this.effectId;
            ret.effectType = this.effectType;
            ret.changeType = this.changeType;

            ret.value = this.value;
            ret.path = this.path;
            ret.name = this.name;

            ret.outerId = this.outerId;
            ret.property = this.property;
            if (this.propertyExtraRes != null){
                ret.propertyExtraRes = new ArrayList<>(this.propertyExtraRes);
            }

            ret.applyOrder = this.applyOrder;
            ret.applyTargetType = this.applyTargetType;

            ret.musesResId = this.musesResId;

            return ret;
        }

        @Deprecated
        @SerializedName("track_orders")
        public ArrayList<TrackOrder> trackOrders;

        /**
         * Position and size entry keyed by a track order string; Serializable like the resources
         * that hold it.
         */
        public static class TrackOrder implements Serializable {
            @SerializedName("track_order")
            public String trackOrder;

            @SerializedName("height")
            public float height;

            @SerializedName("width")
            public float width;

            @SerializedName("x")
            public float x;

            @SerializedName("y")
            public float y;
        }
    }




    /**
     * Video resource with type code 1, its crop, and remote fetch settings; it does not implement
     * ResIdProvider.
     */
    public static class Video extends BaseResource {
        @Override
        public int getResourceType() {
            return 1;
        }

        @SerializedName("path")
        public String path;

        @SerializedName("reverse_path")
        public String reversePath;

        @SerializedName("duration")
        public int duration;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("item_type")
        public int itemType;

        @SerializedName("is_yun_video")
        public boolean isYunVideo;

        /**
         * Defaults to true, as does isCrop, and bitDepth defaults to 8; Gson keeps these for keys
         * missing from the JSON because Video has an implicit no-arg constructor.
         */
        @SerializedName("has_bgm")
        public boolean hasBgMusic = true;

        @SerializedName("crop")
        public Crop crop;

        @SerializedName("is_crop")
        public boolean isCrop = true;

        @SerializedName("thumbnail")
        public String thumbnail;

        @SerializedName("video_length")
        public int videoLength;

        @SerializedName("custom_inner_start")
        public int customInnerStart;

        @SerializedName("mutable")
        public boolean mutable;

        @SerializedName("bit_depth")
        public int bitDepth = 8;

        @SerializedName("remote_api")
        public String remoteApi;
        @SerializedName("remote_key")
        public String remoteKey;
        @SerializedName("remote_param")
        public String remoteParam;

        @SerializedName("external_remote_api")
        public String externalRemoteApi;
        /**
         * These two lists hold types from AlbumTemplateBean; copy gives the copy new lists, but
         * their elements are the same objects.
         */
        @SerializedName("external_params")
        public List<AlbumTemplateBean.ExternalRemoteParams> externalRemoteParams;
        @SerializedName("external_resources")
        public List<AlbumTemplateBean.ExternalRemoteResources> externalResources;



        /**
         * Nested Video objects; copy gives the copy a new list holding these same Video instances,
         * not copies of them.
         */
        @SerializedName("remote_videos")
        public List<Video> remoteVideos;

        //copy, 注意
        public Video copy(){
            // Copies every field declared on Video plus id and type; crop gets its own Crop, and
            // each non-null list becomes a new list, so adding or removing entries on the copy
            // leaves this one alone while shared elements stay editable through either.
            Video ret = new Video();
            ret.id = this.id;
            ret.type = this.type;
            ret.reversePath = this.reversePath;
            ret.width = this.width;
            ret.height = this.height;
            ret.path = this.path;
            ret.duration = this.duration;
            ret.mutable = this.mutable;
            ret.thumbnail = this.thumbnail;
            ret.itemType = this.itemType;
            if (this.crop != null) {
                ret.crop = new Crop(this.crop);
            }
            ret.isYunVideo = this.isYunVideo;
            ret.hasBgMusic = this.hasBgMusic;
            ret.videoLength = this.videoLength;
            ret.customInnerStart = this.customInnerStart;
            ret.bitDepth = this.bitDepth;

            ret.remoteApi = this.remoteApi;
            ret.remoteKey = this.remoteKey;
            ret.remoteParam = this.remoteParam;

            ret.externalRemoteApi = this.externalRemoteApi;
            if (this.externalRemoteParams != null){
                ret.externalRemoteParams = new ArrayList<>(this.externalRemoteParams);
            }
            if (this.externalResources != null){
                ret.externalResources = new ArrayList<>(this.externalResources);
            }


            if (this.remoteVideos != null){
                ret.remoteVideos = new ArrayList<>(this.remoteVideos);
            }

            ret.isCrop = this.isCrop;

            return ret;
        }
    }

    /**
     * Crop window and transform of a video: the bounds default to 0 through 1 on both axes, scale
     * ratio to 1, and angle and translation to 0, with innerStart and innerEnd as ints.
     */
    public static class Crop implements Serializable {
        @SerializedName("scale_ratio")
        public float mScaleRatio = 1.0f;

        @SerializedName("angle")
        public float mAngle = 0.0f;

        @SerializedName("left")
        public float left = 0.0f;

        @SerializedName("right")
        public float right = 1.0f;

        @SerializedName("top")
        public float top = 0.0f;

        @SerializedName("bottom")
        public float bottom = 1.0f;

        @SerializedName("translation_x")
        public float mTranslationX;

        @SerializedName("translation_y")
        public float mTranslationY;

        @SerializedName("inner_start")
        public int innerStart;

        @SerializedName("inner_end")
        public int innerEnd;

        /**
         * A null src leaves every field at its default, so new Crop(null) equals new Crop().
         */
        public Crop(Crop src) {
            if (src != null) {
                this.mScaleRatio = src.mScaleRatio;
                this.mTranslationX = src.mTranslationX;
                this.mTranslationY = src.mTranslationY;
                this.mAngle = src.mAngle;
                this.left = src.left;
                this.right = src.right;
                this.top = src.top;
                this.bottom = src.bottom;
                this.innerStart = src.innerStart;
                this.innerEnd = src.innerEnd;
            }
        }

        /**
         * Keeps a no-arg constructor next to the copy constructor, so Gson runs the field
         * initializers; without one Gson would leave right, bottom and mScaleRatio at 0 for keys
         * missing from the JSON.
         */
        public Crop() {
        }

        /**
         * Compares floats with a tolerance of 0.0001, so values that differ only by rounding count
         * as equal. hashCode uses only the integer fields, so equal crops always hash alike.
         */
        @Override
        public boolean equals(Object that) {
            if (!(that instanceof Crop)) {
                return false;
            }
            Crop other = (Crop) that;
            // Example: mScaleRatio 1.0 against 1.00005 differs by 0.00005, under 0.0001, so it
            // passes; 1.0 against 1.0002 fails. innerStart and innerEnd must match exactly, and a
            // null argument fails the instanceof check and returns false.
            return Math.abs(this.mScaleRatio - other.mScaleRatio) < 0.0001 &&
                    Math.abs(this.mTranslationX - other. mTranslationX) < 0.0001 &&
                    Math.abs(this.mTranslationY - other. mTranslationY) < 0.0001 &&
                    Math.abs(this.left - other.left) < 0.0001 &&
                    Math.abs(this.top - other.top) < 0.0001 &&
                    Math.abs(this.mAngle - other.mAngle) < 0.0001 &&
                    Math.abs(this.right - other.right) < 0.0001 &&
                    Math.abs(this.bottom - other.bottom) < 0.0001 &&
                    this.innerStart == other.innerStart &&
                    this.innerEnd == other.innerEnd;
        }

        @Override
        public int hashCode() {
            // Example: innerStart 100 and innerEnd 400 give 31*100+400 = 3500; crops that differ
            // only in their float fields share a hash.
            return 31 * innerStart + innerEnd;
        }
    }

    /**
     * Transition resource with type code 3, using musesResId as its resource id.
     */
    public static class Transition extends BaseResource implements ResIdProvider {
        @Override
        public int getResourceType() {
            return 3;
        }

        @SerializedName("duration")
        public int duration;

        @SerializedName("direction")
        @Deprecated
        public int direction;

        @SerializedName("effect_id")
        public String effectId;

        @SerializedName("is_overlap")
        public boolean isOverlap;

        @SerializedName("muses_res_id")
        public String musesResId;

        @SerializedName("name")
        public String name;

        @SerializedName("path")
        public String path;

        @Override
        public String getResId() {
            return musesResId;
        }
    }

    /**
     * Audio resource with type code 0, using musesResId as its resource id; source defaults to 0.
     */
    public static class Audio extends BaseResource implements ResIdProvider {
        @Override
        public int getResourceType() {
            return 0;
        }

        @SerializedName("name")
        public String name;

        @SerializedName("path")
        public String path;

        @SerializedName("duration")
        public int duration;

        @SerializedName("waveform")
        public List<Double> waveform;

        @SerializedName("source")
        public int source = 0;

        @SerializedName("music_id")
        public String musicId;

        @SerializedName("muses_res_id")
        public String musesResId;

        @Override
        public String getResId() {
            return musesResId;
        }
    }

    /**
     * Text resource with type code 2; its many style initializers act as defaults for keys missing
     * from the JSON, since Gson uses the implicit no-arg constructor.
     */
    public static class Text extends BaseResource implements ResIdProvider {
        @Override
        public int getResourceType() {
            return 2;
        }

        @SerializedName("content")
        public String content;

        @SerializedName("alpha")
        public float alpha = 1;

        @SerializedName("align")
        public int align;

        @SerializedName("style")
        @Deprecated
        public String style;

        @SerializedName("font_size")
        public float fontSize = 12;

        @SerializedName("text_color")
        public String textColor;

        @SerializedName("background_color")
        public String backgroundColor;

        @SerializedName("border_color")
        public String borderColor;

        @SerializedName("border_width")
        public int borderWidth;

        @SerializedName("font_name")
        public String fontName;

        @SerializedName("font_path")
        public String fontPath;

        @SerializedName("muses_res_font_path")
        public String musesResFontPath;

        @SerializedName("muses_res_font_effect_path")
        public String musesResFontEffectPath;

        @SerializedName("muses_res_font_id")
        public String musesResFontId;

        @SerializedName("muses_res_font_effect_id")
        public String musesResFontEffectId;

        @SerializedName("imagePath")
        public String imagePath;

        @SerializedName("property")
        public String property;

        @SerializedName("style_path")
        public String stylePath;

        @SerializedName("style_mode")
        public int styleMode;

        /**
         * Position defaults to 0.5 on both axes, with scale 1, rotation 0 and leading 1.2.
         */
        @SerializedName("position_x")
        public float positionX = 0.5f;

        @SerializedName("position_y")
        public float positionY = 0.5f;

        @SerializedName("scale")
        public float scale = 1;

        @SerializedName("rotation")
        public float rotation = 0;

        @SerializedName("tracking")
        public float tracking = 0;

        @SerializedName("leading")
        public float leading = 1.2f;

        @SerializedName("letter_spacing")
        public float letterSpacing;

        @SerializedName("outline_width")
        public float outlineWidth = 1;

        @SerializedName("outline_alpha")
        public float outlineAlpha = 1;

        @SerializedName("shadow_x")
        public float shadowX = 3;

        @SerializedName("shadow_y")
        public float shadowY = 3;

        @SerializedName("shadow_enable")
        public int shadowEnable = 1;

        @SerializedName("shadow_alpha")
        public float shadowAlpha = 1;

        /**
         * Reports the font effect id, not musesResFontId, as this resource's id.
         */
        @Override
        public String getResId() {
            return musesResFontEffectId;
        }
    }


    /**
     * Rectangle with float x, y, width and height; the size defaults to 1 by 1 at 0, 0.
     */
    public static class Rect2 {
        @SerializedName("width")
        public float width = 1;
        @SerializedName("height")
        public float height = 1;
        @SerializedName("x")
        public float x;
        @SerializedName("y")
        public float y;

        public Rect2() {

        }

        /**
         * A null src yields the default rectangle, which is how Segment's copy constructor always
         * ends with a non-null rect.
         */
        public Rect2(Rect2 src) {
            if (src != null) {
                this.x = src.x;
                this.y = src.y;
                this.width = src.width;
                this.height = src.height;
            }
        }
    }

    //MuseTemplateBean.AttachInfo
    public static class AttachInfo {
        @SerializedName("video_id")
        public String videoId;
        @SerializedName("offset")
        public int offset;

        public AttachInfo() {

        }

        /**
         * A null src leaves videoId null and offset 0, so Segment's copy constructor always gets a
         * non-null AttachInfo.
         */
        public AttachInfo(AttachInfo src) {
            if (src != null) {
                this.videoId = src.videoId;
                this.offset = src.offset;
            }
        }
    }


    //MuseTemplateBean.InternalInfo
    public static class InternalInfo {
        /**
         * Both fields are -1 when their keys are absent; Segment's copy constructor resets
         * extraInternalInfo to an empty map, so these entries are not carried over by it.
         */
        @SerializedName("internal_order")
        public int internalOrder = -1;

        @SerializedName("internal_id")
        public int internalId = -1;
    }

    //Point
    public static class Point {
        @SerializedName("x")
        public double x;
        @SerializedName("y")
        public double y;

        public Point() {

        }

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public Point(Point src) {
            this.x = src.x;
            this.y = src.y;
        }
    }

    public static class Clip {
        /**
         * Each Point is copied into a new one; a missing scale or size becomes (1,1) and a missing
         * position (0,0), matching the no-arg constructor, while rotation is copied as is.
         */
        public Clip(Clip src) {
            if (src.scale == null) {
                this.scale = new Point(1, 1);
            } else {
                this.scale = new Point(src.scale);
            }

            if (src.position == null) {
                this.position = new Point(0, 0);
            } else {
                this.position = new Point(src.position);
            }
            this.rotation = src.rotation;

            if (src.size == null) {
                this.size = new Point(1, 1);
            } else {
                this.size = new Point(src.size);
            }
        }

        /**
         * Gson calls this for each clip object, so points absent from the JSON keep these defaults
         * rather than null.
         */
        public Clip() {
            this.scale = new Point(1, 1);
            this.position = new Point(0, 0);
            this.size = new Point(1, 1);
        }

        @SerializedName("scale")
        public Point scale;

        @SerializedName("position")
        public Point position;

        @SerializedName("size")
        public Point size;

        @SerializedName("rotation")
        public double rotation;
    }

    /**
     * Start and length as ints in the same unit; the end is start + duration, as Segment computes
     * it.
     */
    public static class TimeRange {

        public TimeRange(TimeRange timeRange) {
            this.start = timeRange.start;
            this.duration = timeRange.duration;
        }

        public TimeRange() {
        }

        @SerializedName("start")
        public int start;

        @SerializedName("duration")
        public int duration;
    }


    ;

    //MuseTemplateBean.Segment
    public static class Segment {

        /**
         * A null src returns at once, leaving only the field initializers (audioChange false,
         * autoAdjustTime true, the rest zero or null) and none of the -1 defaults set by the
         * no-arg constructor.
         */
        public Segment(Segment src) {
            if (src == null) {
                return;
            }
            this.segmentId = src.segmentId;
            this.outerId = src.outerId;
            this.internalId = src.internalId;
            this.audioInternalId = src.audioInternalId;
            this.internalOrder = src.internalOrder;
            this.targetOrder = src.targetOrder;
            this.targetMaterialId = src.targetMaterialId;
            this.speed = src.speed;
            this.audioChange = src.audioChange;
            this.volume = src.volume;
            this.lastNonzeroVolume = src.lastNonzeroVolume;
            this.reverse = src.reverse;
            this.resId = src.resId;

            // Each TimeRange and the Clip get new instances, so changing times on the copy leaves
            // src untouched; a null one on src stays null.
            if (src.trackTimeRange != null) {
                this.trackTimeRange = new TimeRange(src.trackTimeRange);
            }
            // A null extraResRefs on src stays null. The new list still shares its strings with src.
            if (src.extraResRefs != null) {
                this.extraResRefs = new ArrayList<>(src.extraResRefs);
            }
            if (src.resTimeRange != null) {
                this.resTimeRange = new TimeRange(src.resTimeRange);
            }
            if (src.clip != null) {
                this.clip = new Clip(src.clip);
            }
            // Unlike the fields above, rect and attachInfo are always created, with their defaults
            // when src has none.
            this.rect = new Rect2(src.rect);
            this.mutable = src.mutable;
            this.autoAdjustTime = src.autoAdjustTime;
            this.attachInfo = new AttachInfo(src.attachInfo);
            // propertyInputs and extraInternalInfo are not taken from src: the copy always starts
            // with an empty array and an empty map.
            this.propertyInputs = new int[0];// 暂时不用
            this.extraInternalInfo = new HashMap<>(); // 草稿场景不用赋值
        }

        /**
         * Gson uses this constructor, so keys missing from the JSON keep targetOrder,
         * targetMaterialId and internalOrder at -1, speed at 1.0, and the two collections empty
         * rather than null.
         */
        public Segment() {
            this.targetOrder = -1;
            this.targetMaterialId = -1;
            this.internalOrder = -1;
            this.speed = 1.0f;
            this.extraResRefs = new ArrayList<>();
            this.extraInternalInfo = new HashMap<>();
        }


        @SerializedName("id")
        public String segmentId;

        @SerializedName("outer_id")
        public int outerId;

        @SerializedName("internal_id")
        public int internalId;

        @SerializedName("audio_internal_id")
        public int audioInternalId;

        @SerializedName("internal_order")
        public int internalOrder;

        @SerializedName("target_order")
        public int targetOrder;

        @SerializedName("target_material_id")
        public int targetMaterialId;

        @SerializedName("speed")
        public float speed;

        @SerializedName("audio_change")
        public boolean audioChange = false;

        @SerializedName("volume")
        public int volume;

        @SerializedName("last_nonzero_volume")
        public int lastNonzeroVolume;

        @SerializedName("reverse")
        public boolean reverse;

        @SerializedName("res_id")
        public String resId;

        @SerializedName("track_timerange")
        public TimeRange trackTimeRange;

        @SerializedName("extra_res_refs")
        public List<String> extraResRefs;

        @SerializedName("res_timerange")
        public TimeRange resTimeRange;

        @SerializedName("clip")
        public Clip clip;

        @SerializedName("rect")
        public Rect2 rect;

        @SerializedName("mutable")
        public boolean mutable;

        @SerializedName("auto_adjust_time")
        public boolean autoAdjustTime = true;

        @SerializedName("attach_info")
        public AttachInfo attachInfo;

        @SerializedName("property_inputs")
        public int[] propertyInputs;

        @SerializedName("extra_internal_info")
        public Map<String, InternalInfo> extraInternalInfo;

        public int getTrackStart() {
            // Returns 0 when there is no track range.
            return trackTimeRange != null ? trackTimeRange.start : 0;
        }

        public int getTrackEnd() {
            // Example: start 2000 and duration 1500 give 3500; with no range this returns -1,
            // while getResEnd returns 0 in the same case.
            return trackTimeRange != null ? trackTimeRange.start + trackTimeRange.duration : -1;
        }

        public int getResStart() {
            return resTimeRange != null ? resTimeRange.start : 0;
        }

        public int getResEnd() {
            // Example: start 500 and duration 1000 give 1500; with no range both getResStart and
            // getResEnd return 0.
            return resTimeRange != null ? resTimeRange.start + resTimeRange.duration : 0;
        }
    }

    //MuseTemplateBean.Track
    public static class Track {
        @SerializedName("id")
        public String trackId;

        @SerializedName("type")
        public String trackType;

        @SerializedName("segments")
        public List<Segment> segments;

        @SerializedName("order")
        public int order = 0;

        @SerializedName("enable_bgm")
        public boolean enableBgm = false;

        /**
         * Used by Gson; segments stays null and enableBgm false when the JSON lacks them.
         */
        public Track(){

        }

        /**
         * Builds an empty track whose id is "track_" followed by a random UUID, so each call gives
         * a different id; enableBgm is true here, whereas the no-arg constructor leaves it false.
         */
        public Track(String type, int order){
            this.trackId = "track_" + UUID.randomUUID();
            this.trackType = type;
            this.segments = new ArrayList<>();
            this.order = order;
            this.enableBgm = true;
        }
    }


    //MuseTemplateBean.CanvasSize
    public static class CanvasSize {
        @SerializedName("width")
        public int width;//宽

        @SerializedName("height")
        public int height;//高
    }

    //Template.Settings
    public static class Settings {
        @SerializedName("all_mute")
        public boolean allMute = false;

        @SerializedName("video_mute")
        public boolean videoMute;

        @SerializedName("canvas_settings")
        public CanvasSize canvasSettings;//画布设置

        @SerializedName("all_speed")
        public boolean allSpeed = false;
    }

    //Template.Platform
    public static class Platform {

    }

    //MuseTemplateBean.BaseResource 资源基础信息的抽象类
    public static abstract class BaseResource implements Serializable {
        /**
         * Each subclass returns a fixed code: Audio 0, Video 1, Text 2, Transition 3, Effect 4,
         * Canvases 5, Sticker 6, Tag 7, TemplateAI 8, so no two of them share one.
         */
        abstract public int getResourceType();

        /**
         * id and type are shared by every resource; Effect.getResId switches on type, and the copy
         * methods of Effect and Video carry both over.
         */
        @SerializedName("id")
        public String id;

        @SerializedName("type")
        public String type;
    }

    /**
     * Resource with only id and type, reporting type code 7.
     */
    public static class Tag extends BaseResource{
        @Override
        public int getResourceType() {
            return 7;
        }
    }

    /**
     * Resource with type code 8; its sources list is read from the JSON key "source".
     */
    public static class TemplateAI extends BaseResource{
        @Override
        public int getResourceType() {
            return 8;
        }

        @SerializedName("path")
        public String path;

        @SerializedName("feature")
        public String feature;

        @SerializedName("api_mode")
        public String apiMode;

        @SerializedName("source")
        public List<AISource> sources;
    }

    /**
     * An id and an index, listed by TemplateAI.sources.
     */
    public static class AISource implements Serializable{
        @SerializedName("id")
        public String id;

        @SerializedName("index")
        public int index;
    }
}
