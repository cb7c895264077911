/*
 * Turns a sticker description in JSON into a plain value object. getKeysFromJson lists the names
 * under the top-level "parts" object. getBeanFromJson reads either one named part or, with an
 * empty key, the root object itself. Scalars come from optInt/optBoolean with fixed defaults, and
 * the shared pointEntity helper builds the position, scale and rotateCenter point lists. Parse
 * errors are caught and printed, so callers always get an object back but must handle fields left
 * at their Java defaults.
 */
package com.iqiyi.iig.shai.sticker.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerJsonBean {

    public int frameCount;
    public int height;
    public int width;
    public int zPosition;
    /**
     * Both this and positionType default to 1 rather than 0 when the JSON omits them.
     */
    public int positionRelationType;
    public int positionType;
    public int triggerDelay;
    public int triggerLoop;
    public int triggerType;
    public boolean triggerStop;
    public String key;
    public PositionEntity position;
    public List<PointEntity> rotateCenter;
    public ScaleEntity scale;

    public static class PositionEntity {
        public List<PointEntity> positionX;
        public List<PointEntity> positionY;
    }

    public static class PointEntity {
        public int index;
        public double x;
        public double y;
    }

    public static class ScaleEntity {
        public ScaleBeanEntity scaleX;
        public ScaleBeanEntity scaleY;

        public static class ScaleBeanEntity {
            public List<PointEntity> pointA;
            public List<PointEntity> pointB;
        }
    }

    /**
     * Appends one PointEntity per JSON object in the array to the caller's list without clearing
     * it first. A null array adds nothing, non-object entries are skipped, and a missing index, x
     * or y becomes 0. For [{"x":1.5},"a",{"index":2,"y":3}] it adds (0,1.5,0) and (2,0,3).
     */
    private static void pointEntity(JSONArray list, List<PointEntity> pointEntities) {
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject bean = list.optJSONObject(i);
                if (bean != null) {
                    StickerJsonBean.PointEntity pointEntity = new StickerJsonBean.PointEntity();
                    pointEntity.index = bean.optInt("index", 0);
                    pointEntity.x = bean.optDouble("x", 0);
                    pointEntity.y = bean.optDouble("y", 0);
                    pointEntities.add(pointEntity);
                }
            }
        }
    }

    public static StickerJsonBean getBeanFromJson(String json, String key) {
        StickerJsonBean result = new StickerJsonBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A null or empty key reads fields from the root. Otherwise "parts" and the named part
            // must both exist, or getJSONObject throws and the catch below returns the bean
            // unfilled.
            if (!TextUtils.isEmpty(key)) {
                jsonObject = jsonObject.getJSONObject("parts").getJSONObject(key);
            }
            result.frameCount = jsonObject.optInt("frameCount", 0);
            result.height = jsonObject.optInt("height", 0);
            result.width = jsonObject.optInt("width", 0);
            result.zPosition = jsonObject.optInt("zPosition", 0);
            result.positionRelationType = jsonObject.optInt("positionRelationType", 1);
            result.positionType = jsonObject.optInt("positionType", 1);
            result.triggerDelay = jsonObject.optInt("triggerDelay", 0);
            result.triggerLoop = jsonObject.optInt("triggerLoop", 0);
            result.triggerType = jsonObject.optInt("triggerType", 0);
            result.triggerStop = jsonObject.optBoolean("triggerStop", false);
            // The nested lists are created before the optional JSON objects are checked, so once
            // parsing gets this far every list is non-null, though possibly empty.
            result.position = new PositionEntity();
            result.position.positionX = new ArrayList<>();
            result.position.positionY = new ArrayList<>();
            JSONObject jsonObject2 = jsonObject.optJSONObject("position");
            if (jsonObject2 != null) {
                pointEntity(jsonObject2.optJSONArray("positionX"), result.position.positionX);
                pointEntity(jsonObject2.optJSONArray("positionY"), result.position.positionY);
            }

            result.scale = new ScaleEntity();
            result.scale.scaleX = new ScaleEntity.ScaleBeanEntity();
            result.scale.scaleY = new ScaleEntity.ScaleBeanEntity();
            result.scale.scaleX.pointA = new ArrayList<>();
            result.scale.scaleY.pointA = new ArrayList<>();
            result.scale.scaleX.pointB = new ArrayList<>();
            result.scale.scaleY.pointB = new ArrayList<>();
            JSONObject scaleJsonObject = jsonObject.optJSONObject("scale");
            if (scaleJsonObject != null) {
                jsonObject2 = scaleJsonObject.optJSONObject("scaleX");
                if (jsonObject2 != null) {
                    pointEntity(jsonObject2.optJSONArray("pointA"), result.scale.scaleX.pointA);
                    pointEntity(jsonObject2.optJSONArray("pointB"), result.scale.scaleX.pointB);
                }
                jsonObject2 = scaleJsonObject.optJSONObject("scaleY");
                if (jsonObject2 != null) {
                    pointEntity(jsonObject2.optJSONArray("pointA"), result.scale.scaleY.pointA);
                    pointEntity(jsonObject2.optJSONArray("pointB"), result.scale.scaleY.pointB);
                }
            }
            result.rotateCenter = new ArrayList<>();
            pointEntity(jsonObject.optJSONArray("rotateCenter"), result.rotateCenter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String[] getKeysFromJson(String json) {
        List<String> resultList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "parts" object throws here and yields an empty array, the same result as
            // an unparsable string.
            jsonObject = jsonObject.getJSONObject("parts");
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                resultList.add(key);
            }
        } catch (Exception e) {
            return new String[0];
        }

        if (resultList.size() == 0) {
            return new String[0];
        }
        return resultList.toArray(new String[resultList.size()]);
    }
}
