/*
 * Builds a MovieJsonEntity from a movie response by reading the object under data. parseMovieJson
 * picks one of two readers: the presence of liveType selects the live reader, which only takes the
 * cloud ticket type from program. Its absence selects the full reader for content flags,
 * interactive plugin settings, the selected video's source and clip ranges. Both readers write
 * into the one entity that createMovieJsonEntity made, and a field is set only when its enclosing
 * object is present.
 */
package com.iqiyi.video.qyplayersdk.player.data.utils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.Logger2;

/**
 * 数据工厂类
 * Movie接口Json解析工具类
 * 1、MovieJsonEntity创建类
 * 2、解析Movie JSON
 */
public final class MovieJsonFactory {
    private static String TAG = "MovieJsonFactory";

    private MovieJsonFactory() {
    }

    /**
     * A new entity is returned even for null input or a missing data object; its fields then keep
     * whatever defaults MovieJsonEntity gives them.
     */
    public static MovieJsonEntity createMovieJsonEntity(JSONObject data) {
        MovieJsonEntity movieJsonEntity = new MovieJsonEntity();
        parseMovieJson(movieJsonEntity, data);
        return movieJsonEntity;
    }

    private static void parseLiveMovieJson(MovieJsonEntity movieJsonEntity, JSONObject json) {
        //直播节目取付费票据值(cloudTicketType)
        JSONObject program = json.optJSONObject("program");
        if (program == null) {
            return;
        }

        if (Logger2.isDebug()) {
            PlayerSdkLog.d(TAG, "parseLiveMovieJson, program = ", program.toString());
        }

        // -1 is stored when cloudTicketType is absent.
        int ticketType = program.optInt("cloudTicketType", -1);
        movieJsonEntity.setCloudTicket(ticketType);
    }

    private static void parseMovieJson(MovieJsonEntity movieJsonEntity, JSONObject json) {
        if (json == null) {
            return;
        }

        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }

        // 判断是否是直播节目
        if (data.has("liveType")) {
            parseLiveMovieJson(movieJsonEntity, data);
        } else {
            parseUnliveMovieJson(movieJsonEntity, data);
        }

    }

    private static void parseUnliveMovieJson(MovieJsonEntity movieJsonEntity, JSONObject json) {
        // 内容参数：nu、ctt、bossStatus、uvt，以及vct数组的第一项
        JSONObject content = json.optJSONObject("content");
        if (content != null) {
            // nu, ctt and uvt each default to -1 when absent, and bossStatus defaults to 0.
            int lockedContent = content.optInt("nu", -1);
            movieJsonEntity.setLockedContent(lockedContent);
            int cloudTicketType = content.optInt("ctt", -1);
            movieJsonEntity.setCloudTicket(cloudTicketType);
            movieJsonEntity.setBossStatus(content.optInt("bossStatus", 0));
            movieJsonEntity.setUvt(content.optInt("uvt", -1));

            JSONArray vctArray = content.optJSONArray("vct");
            // Only the first vct element is read, and the setter is skipped entirely for an empty
            // or missing array.
            if (vctArray != null && vctArray.length() > 0) {
                int vct0 = vctArray.optInt(0, -1);
                movieJsonEntity.setVct0(vct0);
            }
        }

        // plugins 交互视频
        JSONObject p = json.optJSONObject("p");
        if (p != null) {
            JSONObject ovi = p.optJSONObject("ovi");
            if (ovi != null) {
                int isInterActEnable = ovi.optInt("enable");
                String url = ovi.optString("url");
                movieJsonEntity.setInterActUrl(url);
                movieJsonEntity.setInterActEnable(isInterActEnable);
            }
            // art becomes true only when p.art equals 0; a missing value maps to -1 and so to
            // false.
            movieJsonEntity.setArt(p.optInt("art", -1) == 0);
        }

        // 取选中视频的source
        JSONObject program = json.optJSONObject("program");
        if (program != null) {
            JSONArray videoArray = program.optJSONArray("video");
            if (videoArray != null && videoArray.length() > 0) {
                JSONObject video;
                // The first video marked _selected wins; the loop stops there, so later selected
                // entries are ignored.
                for (int i = 0; i < videoArray.length(); i++) {
                    video = videoArray.optJSONObject(i);
                    if (video != null && video.optBoolean("_selected", false)) {
                        String srcType = video.optString("source", "");
                        if (srcType != null) {
                            movieJsonEntity.setPrType(srcType);
                            break;
                        }
                    }
                }
            }
        }

        //掐头去尾参数
        JSONObject ctl = json.optJSONObject("ctl");
        if (ctl != null) {
            JSONArray clipDurationArray = ctl.optJSONArray("clipR");
            if (clipDurationArray != null && clipDurationArray.length() > 0) {
                JSONObject clip;
                // Clips are recorded only when the entity already supplies a cut duration map.
                if (movieJsonEntity.getCutDurationMap() != null) {
                    for (int i = 0; i < clipDurationArray.length(); i++) {
                        clip = clipDurationArray.optJSONObject(i);

                        if (clip != null) {
                            int duration = clip.optInt("t");
                            int type = clip.optInt("s"); //切割类型

                            // Each clip adds its t value as key, with true when its s type is 0: t
                            // 90 with s 0 maps 90 to true, and with s 1 maps it to false.
                            movieJsonEntity.getCutDurationMap().put(duration, (type == 0) ? true : false);
                        }
                    }
                }
            }
        }
    }
}
