/*
 * Turns the JSON text produced by a detection step into bean objects: faces with landmarks and
 * extra face data, body skeletons, hands, objects, scans and image segments. Each String overload
 * parses the text once and hands the JSONObject to its matching JSONObject overload.
 * getHuamDetectResult parses the text once and runs every JSONObject parser on that single object
 * to fill one HumanDetectResult. The parsers swallow exceptions, so a failure gives an empty list,
 * the items parsed so far, or a null segment rather than an error. Nothing is shared between
 * calls: each call builds fresh beans.
 */
package com.iqiyi.iig.shai.detect;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.iqiyi.iig.shai.detect.bean.BodySegmentBean;
import com.iqiyi.iig.shai.detect.bean.BodySkeletonBean;
import com.iqiyi.iig.shai.detect.bean.CartoonChSegmentBean;
import com.iqiyi.iig.shai.detect.bean.Face106Bean;
import com.iqiyi.iig.shai.detect.bean.Face240;
import com.iqiyi.iig.shai.detect.bean.FaceMesh;
import com.iqiyi.iig.shai.detect.bean.FaceShapeBean;
import com.iqiyi.iig.shai.detect.bean.GazeInfo;
import com.iqiyi.iig.shai.detect.bean.HandStaticGestureBean;
import com.iqiyi.iig.shai.detect.bean.HumanAttribuate;
import com.iqiyi.iig.shai.detect.bean.HumanDetectResult;
import com.iqiyi.iig.shai.detect.bean.MangaSegmentBean;
import com.iqiyi.iig.shai.detect.bean.ObjectDetectionBean;
import com.iqiyi.iig.shai.detect.bean.ScanBean;
import com.iqiyi.iig.shai.detect.bean.Vector3f;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so the parsers can be called in any order and from
 * separate call sites without affecting each other.
 */
public class ParseDetectResult {
    /**
     * Never returns null. When the container is null or holds no object under key, the empty bean
     * made first is returned, so callers can store the result without a check. Otherwise a second,
     * filled bean is returned in its place.
     */
    private static MangaSegmentBean parseMangaSegment(JSONObject face, String key) {
        MangaSegmentBean manga = new MangaSegmentBean();
        JSONObject obj = face != null ? face.optJSONObject(key) : null;
        if (obj != null) {
            MangaSegmentBean segmentBean = new MangaSegmentBean();
            segmentBean.dataPtr = obj.optLong("dataptr", 0);
            // The six matrix entries are read by index. An index past the end of the array makes
            // optDouble give NaN, so a four-element array leaves matrix[4] and matrix[5] as NaN.
            JSONArray jsonArray = obj.optJSONArray("matrixarray");
            segmentBean.matrix[0] = (float) jsonArray.optDouble(0);
            segmentBean.matrix[1] = (float) jsonArray.optDouble(1);
            segmentBean.matrix[2] = (float) jsonArray.optDouble(2);
            segmentBean.matrix[3] = (float) jsonArray.optDouble(3);
            segmentBean.matrix[4] = (float) jsonArray.optDouble(4);
            segmentBean.matrix[5] = (float) jsonArray.optDouble(5);
            // Missing size and bounds fields default to 0. Unlike getBodySegment, nothing here
            // rejects a zero-sized result.
            segmentBean.width = obj.optInt("width", 0);
            segmentBean.height = obj.optInt("height", 0);
            segmentBean.left = obj.optInt("left", 0);
            segmentBean.top = obj.optInt("top", 0);
            segmentBean.right = obj.optInt("right", 0);
            segmentBean.bottom = obj.optInt("bottom", 0);
            return segmentBean;
        }

        return manga;
    }

    /**
     * Text that is not valid JSON yields the empty bean made above. Valid JSON with no usable
     * segment under key yields null from the JSONObject overload, so callers must handle both an
     * empty bean and null.
     */
    public static BodySegmentBean getBodySegment(String str, String key) {
        BodySegmentBean bean = new BodySegmentBean();
        JSONObject object;
        try {
            object = new JSONObject(str);
            bean = getBodySegment(object, key);
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * Text that fails to parse gives an empty list. Otherwise the result is exactly what
     * getBodySkeleton(JSONObject) returns.
     */
    public static List<BodySkeletonBean> getBodySkeleton(String str) {
        List<BodySkeletonBean> list = new ArrayList<>();
        JSONObject object;
        try {
            object = new JSONObject(str);
            list = getBodySkeleton(object);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * An unparsable string gives an empty list. Any partial result comes from
     * getFaceBean(JSONObject) and its own error handling.
     */
    public static List<Face106Bean> getFaceBean(String str) {
        List<Face106Bean> list = new ArrayList<>();
        JSONObject object;
        try {
            object = new JSONObject(str);
            list = getFaceBean(object);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * An unparsable string gives an empty list. Otherwise the hands come from the "hands" array
     * only, not from "handsv2".
     */
    public static List<HandStaticGestureBean> getHandStaticGesture(String str) {
        List<HandStaticGestureBean> list = new ArrayList<>();
        JSONObject object;
        try {
            object = new JSONObject(str);
            list = getHandStaticGesture(object);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Reads the "handsv2" array in the same layout as "hands"; key points that are not two-element
     * pairs are skipped.
     */
    public static List<HandStaticGestureBean> getHandStaticGestureV2(JSONObject mat) {
        List<HandStaticGestureBean> list = new ArrayList<>();

        try {
            JSONArray root = mat.optJSONArray("handsv2");
            if (root != null && root.length() != 0) {
                for (int i = 0; i < root.length(); i++) {
                    HandStaticGestureBean handbean = new HandStaticGestureBean();
                    JSONObject object = root.getJSONObject(i);
                    handbean.handID = object.optInt("ID", 0);
                    // The score is read as a string and parsed with Float.valueOf, so a numeric
                    // value such as 0.93 works through its string form. A non-numeric string
                    // throws, and the outer catch ends the loop, returning only the hands already
                    // added.
                    handbean.score = Float.valueOf(object.optString("score", "0"));
                    // The count is stored as given and is not checked against the parsed key
                    // points. Skipped non-pair entries make keyPoints shorter than this count.
                    handbean.keyPointCount = object.optInt("key_points_count", 0);
                    JSONArray keys = object.optJSONArray("key_points");
                    handbean.keyPoints = new ArrayList<>();
                    if (keys != null && keys.length() > 0) {
                        for (int j = 0; j < keys.length(); j++) {
                            JSONArray point = keys.optJSONArray(j);
                            if (point != null && point.length() == 2) {
                                PointF pointF = new PointF(Float.valueOf(point.optString(0)), Float.valueOf(point.optString(1)));
                                handbean.keyPoints.add(pointF);
                            }
                        }
                    }

                    JSONObject rect = object.optJSONObject("rect");
                    // rect stays unset when absent. Each missing edge defaults to 0, so
                    // {"l":10,"r":50} becomes RectF(10, 0, 50, 0).
                    if (rect != null) {
                        handbean.rect = new RectF(Float.valueOf(rect.optString("l", "0")),
                                Float.valueOf(rect.optString("t", "0")),
                                Float.valueOf(rect.optString("r", "0")),
                                Float.valueOf(rect.optString("b", "0")));
                    }

                    handbean.handAction = object.optLong("hand_action", 0);
                    // -1 is the class id used when none is given.
                    handbean.classId = object.optInt("classId", -1);

                    list.add(handbean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * An unparsable string gives an empty, non-null bean. Valid JSON without a usable
     * "head_segment" gives null.
     */
    public static BodySegmentBean getHeadSegment(String str) {
        BodySegmentBean bean = new BodySegmentBean();
        JSONObject object;
        try {
            object = new JSONObject(str);
            bean = getHeadSegment(object);
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * Builds the combined result from a single parse of the text. ori keeps the raw text even when
     * parsing fails. In that case the catch returns the bean with every other field as its
     * constructor left it.
     */
    public static HumanDetectResult getHuamDetectResult(String str) {
        HumanDetectResult bean = new HumanDetectResult();
        bean.ori = str;
        try {
            JSONObject object = new JSONObject(str);

            // The map is cleared before filling so it holds only entries found in this text.
            bean.segmentBeanMap.clear();
            bean.faces = getFaceBean(object);
            bean.bodySkeletons = getBodySkeleton(object);
            bean.handStaticGestures = getHandStaticGesture(object);
            bean.handStaticGesturesV2 = getHandStaticGestureV2(object);
            // Each segment call returns null when its key is missing or its width, height or data
            // value is zero, so any of these segment fields may be null.
            bean.bodySegment = getBodySegment(object, "body_segment");
            bean.hairSegment = getBodySegment(object, "hair_seg");
            bean.skySegment = getBodySegment(object, "sky_seg");
            bean.saliencySegment = getBodySegment(object, "saliency");
            bean.saliencySegmentSmall = getBodySegment(object, "saliency_small");
            bean.cartoonSegment = getBodySegment(object, "cartoon");
            bean.headSegment = getHeadSegment(object);
            bean.bodyBigSegment = getBodySegment(object, "body_seg_big");
            // Only a usable landscape segment is put in the map. Without one, the map stays empty
            // after the clear above.
            BodySegmentBean landscape = getBodySegment(object, "body_seg_landscape");
            if (landscape != null) {
                bean.segmentBeanMap.put("body_seg_landscape", landscape);
            }
            bean.xhcSegment = getBodySegment(object, "xhc");
            // Scans and objects are parsed last. Both return lists, never null, whatever the
            // content.
            bean.scanBeans = getScans(object);
            bean.objectDetections = getObjectDetection(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Text that fails to parse gives an empty list instead of an exception.
     */
    public static List<ObjectDetectionBean> getObjectDetection(String str) {
        List<ObjectDetectionBean> list = new ArrayList<>();
        JSONObject object;
        try {
            object = new JSONObject(str);
            list = getObjectDetection(object);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Text that fails to parse gives an empty list. Otherwise the list holds one bean per entry of
     * "scans".
     */
    public static List<ScanBean> getScans(String str) {
        List<ScanBean> list = new ArrayList<>();
        JSONObject object;
        try {
            object = new JSONObject(str);
            list = getScans(object);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Returns null in three cases: no object under key, a zero width, height or data value, or any
     * exception, including a null object argument. For example, width 256, height 144 and data 0
     * give null, while width 256, height 144 and a nonzero data value give a filled bean.
     */
    public static BodySegmentBean getBodySegment(JSONObject object, String key) {
        BodySegmentBean segmentBean = new BodySegmentBean();
        try {
            JSONObject bodySegment = object.optJSONObject(key);
            if (bodySegment == null) {
                return null;
            }

            segmentBean.width = bodySegment.optInt("width", 0);
            segmentBean.height = bodySegment.optInt("height", 0);
            segmentBean.dataPtr = bodySegment.optLong("data", 0);
            segmentBean.pixelFormat = bodySegment.optInt("pixel_format", 0);
            segmentBean.stride = bodySegment.optInt("stride", 0);
            segmentBean.rotation = bodySegment.optInt("rotation", 0);
            segmentBean.vflip = (short) bodySegment.optInt("vflip", 0);
            segmentBean.hflip = (short) bodySegment.optInt("hflip", 0);
            // These edges and the rect_ values pass through a short cast, which keeps only the low
            // 16 bits. Values must lie in -32768 to 32767 to survive; 40000 would be stored as
            // -25536.
            segmentBean.left = (short) bodySegment.optInt("left", 0);
            segmentBean.top = (short) bodySegment.optInt("top", 0);
            segmentBean.right = (short) bodySegment.optInt("right", 0);
            segmentBean.bottom = (short) bodySegment.optInt("bottom", 0);
            segmentBean.rect_left = (short) bodySegment.optInt("rect_left", 0);
            segmentBean.rect_top = (short) bodySegment.optInt("rect_top", 0);
            segmentBean.rect_right = (short) bodySegment.optInt("rect_right", 0);
            segmentBean.rect_bottom = (short) bodySegment.optInt("rect_bottom", 0);

            // The check runs only after every field has been read, so a bean lacking size or data
            // is discarded whole rather than returned half-usable.
            if (segmentBean.width == 0 || segmentBean.height == 0 || segmentBean.dataPtr == 0) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return segmentBean;
    }

    /**
     * Returns the bodies parsed before the first error, and the error is swallowed; a body missing
     * "skeleton_positions" is skipped.
     */
    public static List<BodySkeletonBean> getBodySkeleton(JSONObject mat) {
        List<BodySkeletonBean> skeletonBeans = new ArrayList<>();
        try {
            JSONArray bodys = mat.optJSONArray("bodies");
            if (bodys == null || bodys.length() == 0) {
                return skeletonBeans;
            }
            for (int i = 0; i < bodys.length(); i++) {
                BodySkeletonBean bodySkeletonBean = new BodySkeletonBean();
                JSONObject body = bodys.optJSONObject(i);
                bodySkeletonBean.id = body.optInt("ID",0);
                // -1 is the action id used when a body has none.
                bodySkeletonBean.actionId = body.optInt("actionId",-1);
                JSONArray positions = body.optJSONArray("skeleton_positions");
                JSONArray scores = body.optJSONArray("skeleton_scores");
                // len follows the positions array alone, so each position gets a slot even when
                // scores is shorter.
                int len = positions != null ? positions.length() : 0;
                // bodies without positions or scores are skipped
                if (positions != null && scores != null) {
                    // One SkeletonPosition is created for every index below len, even for an entry
                    // that is not a pair. As a result positions[k] is never null, but such an
                    // entry keeps the object's default position and score.
                    bodySkeletonBean.positions = new BodySkeletonBean.SkeletonPosition[len];
                    for (int k = 0; k < len; k++) {
                        JSONArray point = positions.optJSONArray(k);
                        bodySkeletonBean.positions[k] = new BodySkeletonBean.SkeletonPosition();
                        if (point != null && point.length() == 2) {
                            bodySkeletonBean.positions[k].position = new PointF(
                                    Float.valueOf(point.optString(0, "0")),
                                    Float.valueOf(point.optString(1, "0")));
                            // Scores are matched to positions by the same index k. An index past
                            // the end of scores reads as "0", so three positions with two scores
                            // give the third a score of 0.
                            bodySkeletonBean.positions[k].score = Float.valueOf(scores.optString(k, "0"));
                        }
                    }
                    skeletonBeans.add(bodySkeletonBean);
                }
            }
        } catch (Exception e) {
        }

        return skeletonBeans;
    }

    /**
     * Builds one Face106Bean for each "faces" entry, but adds only entries whose "pos" array holds
     * exactly 106 points; an entry of any other length is dropped silently. An error in the outer
     * try ends parsing and returns the faces added so far.
     */
    public static List<Face106Bean> getFaceBean(JSONObject mat) {
        List<Face106Bean> list = new ArrayList<>();

        try {
            JSONArray root = mat.optJSONArray("faces");
            if (root == null || root.length() == 0) {
                return list;
            }
            for (int i = 0; i < root.length(); i++) {
                Face106Bean facebean = new Face106Bean();
                JSONObject object = root.getJSONObject(i);
                JSONArray landmarkList = object.optJSONArray("pos");
                JSONArray landmarkVisList = object.optJSONArray("vis");
                // cartoon_ch has its own try, but its catch returns at once. A failure here
                // therefore discards this face and every later one, just as the outer catch would.
                try {
                    JSONObject cartoonCh = object.optJSONObject("cartoon_ch");
                    if (cartoonCh != null) {
                        facebean.cartoonCh = new CartoonChSegmentBean();
                        facebean.cartoonCh.dataPtr = cartoonCh.optLong("dataptr", 0);
                        facebean.cartoonCh.width = cartoonCh.optInt("width", 0);
                        facebean.cartoonCh.height = cartoonCh.optInt("height", 0);
                        facebean.cartoonCh.left = cartoonCh.optInt("left", 0);
                        facebean.cartoonCh.top = cartoonCh.optInt("top", 0);
                        facebean.cartoonCh.right = cartoonCh.optInt("right", 0);
                        facebean.cartoonCh.bottom = cartoonCh.optInt("bottom", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return list;
                }

                // segmap is cleared before filling so it holds only the face_lihui and bebaby
                // entries of this face.
                facebean.segmap.clear();
                // These segment fields always receive a bean, which is empty when the key is
                // absent, so they are never null once this step has run.
                facebean.manga = parseMangaSegment(object, "manga");
                facebean.faceSwitch = parseMangaSegment(object, "face_switch");
                // When "segmap" is absent the nested lookup gets null, and parseMangaSegment then
                // returns an empty bean.
                facebean.segmap.put("face_lihui", parseMangaSegment(object.optJSONObject("segmap"), "face_lihui"));
                facebean.faceShouhui = parseMangaSegment(object, "faceShouhui");
                facebean.faceChunqiu = parseMangaSegment(object, "faceChunqiu");
                facebean.segmap.put("bebaby", parseMangaSegment(object.optJSONObject("segmap"), "bebaby"));
                if (landmarkList.length() == 106) {
                    for (int j = 0; j < landmarkList.length(); j++) {
                        facebean.landmark[j] = new Point();
                        // getInt truncates a fractional coordinate toward zero, so 12.8 becomes
                        // 12. Each landmark entry must be an array of at least two numbers, or the
                        // read throws into the outer catch.
                        facebean.landmark[j].x = landmarkList.getJSONArray(j).getInt(0);
                        facebean.landmark[j].y = landmarkList.getJSONArray(j).getInt(1);
                        // A point counts as visible only when its value is strictly above 0.5: 0.7
                        // is visible, 0.5 is not. With no vis array, every point is marked not
                        // visible.
                        facebean.visibility[j] = landmarkVisList != null && landmarkVisList.optDouble(j, 0) > 0.5;
                    }
                    // face rect
                    JSONObject rect = object.optJSONObject("rect");
                    if (rect != null) {
                        facebean.rect = new RectF(Float.valueOf(rect.optString("l", "0")),
                                Float.valueOf(rect.optString("t", "0")),
                                Float.valueOf(rect.optString("r", "0")),
                                Float.valueOf(rect.optString("b", "0")));
                    }

                    // Distance, angles and scores are parsed from their string forms. A missing
                    // key gives 0, and a non-numeric value throws, which ends the loop with the
                    // earlier faces kept.
                    facebean.eyeDist = Float.valueOf(object.optString("eye_dist", "0"));
                    facebean.yaw = Float.valueOf(object.optString("yaw", "0"));
                    facebean.pitch = Float.valueOf(object.optString("pitch", "0"));
                    facebean.roll = Float.valueOf(object.optString("roll", "0"));
                    facebean.score = Float.valueOf(object.optString("score", "0"));
                    facebean.faceId = object.optInt("ID", 0);
                    facebean.action = object.optInt("face_action", 0);
                    facebean.faceExpression = object.optInt("expression", 0);
                    facebean.liveDetectionExp = object.optInt("liveDetectionExp", 0);
                    facebean.positiveType = object.optInt("positiveType", 0);
                    facebean.glassType = object.optInt("glassType", 0);
                    facebean.hasFaceMask = object.optBoolean("hasFaceMask", false);
                    facebean.blurScore = Float.valueOf(object.optString("blurScore", "0"));

                    // face attribute
                    JSONObject attribute = object.optJSONObject("attribute");
                    // attribuate is set only when the attribute object exists. Inside it, a
                    // missing age or gender defaults to -1.
                    if (attribute != null) {
                        HumanAttribuate attributeBean = new HumanAttribuate();
                        attributeBean.age = Float.valueOf(attribute.optString("age", "-1"));
                        attributeBean.gender = attribute.optInt("gender", -1);
                        facebean.attribuate = attributeBean;
                    }

                    JSONArray landmark240List = object.optJSONArray("pos240");
                    JSONArray landmark240VisList = object.optJSONArray("vis240");
                    // face240 is always created, but its landmarks are filled only when pos240 has
                    // exactly extra_face_points_count entries. Otherwise it stays as constructed,
                    // with the same 0.5 visibility rule applied when it is filled.
                    facebean.face240 = new Face240();
                    if (landmark240List != null && landmark240List.length() == facebean.face240.extra_face_points_count) {
                        for (int j = 0; j < landmark240List.length(); j++) {
                            facebean.face240.landmark[j] = new Point();
                            facebean.face240.landmark[j].x = landmark240List.getJSONArray(j).getInt(0);
                            facebean.face240.landmark[j].y = landmark240List.getJSONArray(j).getInt(1);
                            facebean.face240.visibility[j] = landmark240VisList != null && landmark240VisList.optDouble(j, 0) > 0.5;
                        }
                    }

                    JSONArray faceMeshList = object.optJSONArray("facemesh");
                    // faceMesh stays unset unless exactly 568 entries are present. Each entry must
                    // supply x, y and z at indices 0 to 2, which getInt truncates to integers.
                    if (faceMeshList != null && faceMeshList.length() == 568) {
                        facebean.faceMesh = new FaceMesh();
                        for (int j = 0; j < 568; j++) {
                            facebean.faceMesh.face568[j] = new Vector3f();
                            facebean.faceMesh.face568[j].x = faceMeshList.getJSONArray(j).getInt(0);
                            facebean.faceMesh.face568[j].y = faceMeshList.getJSONArray(j).getInt(1);
                            facebean.faceMesh.face568[j].z = faceMeshList.getJSONArray(j).getInt(2);
                        }
                    }

                    JSONArray faceShapeList = object.optJSONArray("faceshape");
                    // faceShape is created only when the array length equals SHAPE_KEY.length, and
                    // shapeCount records that length for later loops. A missing value reads as
                    // "0".
                    if (faceShapeList != null && faceShapeList.length() == FaceShapeBean.SHAPE_KEY.length) {
                        facebean.faceShape = new FaceShapeBean();
                        facebean.faceShape.shapeCount = faceShapeList.length();
                        for (int j = 0; j < facebean.faceShape.shapeCount; j++) {
                            facebean.faceShape.shape[j] = Float.valueOf(faceShapeList.optString(j, "0"));
                        }
                    }

                    JSONObject lipSegObject = object.optJSONObject("lip");
                    // Unlike getBodySegment, the lip bean is kept even when width, height or data
                    // is zero, and no rect_ fields are read.
                    if (lipSegObject != null) {
                        facebean.lip = new BodySegmentBean();
                        facebean.lip.width = lipSegObject.optInt("width", 0);
                        facebean.lip.height = lipSegObject.optInt("height", 0);
                        facebean.lip.dataPtr = lipSegObject.optLong("data", 0);
                        facebean.lip.pixelFormat = lipSegObject.optInt("pixel_format", 0);
                        facebean.lip.stride = lipSegObject.optInt("stride", 0);
                        facebean.lip.rotation = lipSegObject.optInt("rotation", 0);
                        facebean.lip.vflip = (short) lipSegObject.optInt("vflip", 0);
                        facebean.lip.hflip = (short) lipSegObject.optInt("hflip", 0);
                        facebean.lip.left = (short) lipSegObject.optInt("left", 0);
                        facebean.lip.top = (short) lipSegObject.optInt("top", 0);
                        facebean.lip.right = (short) lipSegObject.optInt("right", 0);
                        facebean.lip.bottom = (short) lipSegObject.optInt("bottom", 0);
                    }

                    JSONObject gazeObject = object.optJSONObject("gaze");
                    if (gazeObject != null) {
                        facebean.gazeInfo = new GazeInfo();
                        // -1 is the gaze id used when none is given, and valid defaults to false.
                        facebean.gazeInfo.id = gazeObject.optInt("id", -1);
                        facebean.gazeInfo.valid = gazeObject.optBoolean("valid", false);
                        JSONArray puipleLeft = gazeObject.optJSONArray("puipleLeft");
                        // Each pupil array holds four numbers: indices 0 and 1 are the start
                        // point, and 2 and 3 are the end point. getLong drops any fraction before
                        // the value becomes a float, so 10.6 gives 10.0.
                        if (puipleLeft != null && puipleLeft.length() == 4) {
                            facebean.gazeInfo.puipleLeft = new PointF(puipleLeft.getLong(0), puipleLeft.getLong(1));
                            facebean.gazeInfo.puipleLeftEnd = new PointF(puipleLeft.getLong(2), puipleLeft.getLong(3));
                        }

                        JSONArray puipleRight = gazeObject.optJSONArray("puipleRight");
                        if (puipleRight != null && puipleRight.length() == 4) {
                            facebean.gazeInfo.puipleRight = new PointF(puipleRight.getLong(0), puipleRight.getLong(1));
                            facebean.gazeInfo.puipleRightEnd = new PointF(puipleRight.getLong(2), puipleRight.getLong(3));
                        }

                        JSONArray angle = gazeObject.optJSONArray("angle");
                        // The angle is filled only from exactly three values. With any other
                        // length, the angle array is not written.
                        if (angle != null && angle.length() == 3) {
                            facebean.gazeInfo.angle[0] = Float.valueOf(angle.optString(0));
                            facebean.gazeInfo.angle[1] = Float.valueOf(angle.optString(1));
                            facebean.gazeInfo.angle[2] = Float.valueOf(angle.optString(2));
                        }
                    }

                    list.add(facebean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the "hands" array, making one bean per entry. A non-numeric score, key point or rect
     * edge throws, which ends the loop and returns the hands already added.
     */
    public static List<HandStaticGestureBean> getHandStaticGesture(JSONObject mat) {
        List<HandStaticGestureBean> list = new ArrayList<>();

        try {
            JSONArray root = mat.optJSONArray("hands");
            if (root != null && root.length() != 0) {
                for (int i = 0; i < root.length(); i++) {
                    HandStaticGestureBean handbean = new HandStaticGestureBean();
                    JSONObject object = root.getJSONObject(i);
                    handbean.handID = object.optInt("ID", 0);
                    handbean.score = Float.valueOf(object.optString("score", "0"));
                    handbean.keyPointCount = object.optInt("key_points_count", 0);
                    JSONArray keys = object.optJSONArray("key_points");
                    handbean.keyPoints = new ArrayList<>();
                    if (keys != null && keys.length() > 0) {
                        for (int j = 0; j < keys.length(); j++) {
                            JSONArray point = keys.optJSONArray(j);
                            // Only two-element arrays become key points. Others are skipped, so
                            // keyPoints can be shorter than keyPointCount.
                            if (point != null && point.length() == 2) {
                                PointF pointF = new PointF(Float.valueOf(point.optString(0)), Float.valueOf(point.optString(1)));
                                handbean.keyPoints.add(pointF);
                            }
                        }
                    }

                    JSONObject rect = object.optJSONObject("rect");
                    if (rect != null) {
                        handbean.rect = new RectF(Float.valueOf(rect.optString("l", "0")),
                                Float.valueOf(rect.optString("t", "0")),
                                Float.valueOf(rect.optString("r", "0")),
                                Float.valueOf(rect.optString("b", "0")));
                    }

                    // hand_action is read as a long and defaults to 0 when absent.
                    handbean.handAction = object.optLong("hand_action", 0);
                    handbean.classId = object.optInt("classId", -1);

                    list.add(handbean);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Uses the same null rules as getBodySegment, but for the fixed key "head_segment". It also
     * reads id, stores the edges as plain ints with no short cast, and reads no rect_ fields.
     */
    public static BodySegmentBean getHeadSegment(JSONObject mat) {
        BodySegmentBean segmentBean = new BodySegmentBean();
        try {
            JSONObject bodySegment = mat.optJSONObject("head_segment");
            if (bodySegment == null) {
                return null;
            }

            segmentBean.width = bodySegment.optInt("width", 0);
            segmentBean.height = bodySegment.optInt("height", 0);
            segmentBean.dataPtr = bodySegment.optLong("data", 0);
            segmentBean.pixelFormat = bodySegment.optInt("pixel_format", 0);
            segmentBean.stride = bodySegment.optInt("stride", 0);
            segmentBean.rotation = bodySegment.optInt("rotation", 0);
            segmentBean.vflip = (short) bodySegment.optInt("vflip", 0);
            segmentBean.hflip = (short) bodySegment.optInt("hflip", 0);
            segmentBean.id = bodySegment.optInt("id", 0);
            segmentBean.left = bodySegment.optInt("left", 0);
            segmentBean.right = bodySegment.optInt("right", 0);
            segmentBean.bottom = bodySegment.optInt("bottom", 0);
            segmentBean.top = bodySegment.optInt("top", 0);

            // A head segment with zero width, height or data is reported as null, the same as when
            // it is absent.
            if (segmentBean.width == 0 || segmentBean.height == 0 || segmentBean.dataPtr == 0) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return segmentBean;
    }

    /**
     * Builds one bean per "objects" entry with id, score, an optional rect and classId, which is
     * -1 when absent. A non-numeric score or rect edge throws and ends the loop, keeping the
     * objects already added.
     */
    public static List<ObjectDetectionBean> getObjectDetection(JSONObject mat) {
        List<ObjectDetectionBean> list = new ArrayList<>();

        try {
            JSONArray root = mat.optJSONArray("objects");
            if (root != null && root.length() != 0) {
                for (int i = 0; i < root.length(); i++) {
                    ObjectDetectionBean bean = new ObjectDetectionBean();
                    JSONObject object = root.getJSONObject(i);
                    bean.id = object.optInt("ID", 0);
                    bean.score = Float.valueOf(object.optString("score", "0"));
                    JSONObject rect = object.optJSONObject("rect");
                    if (rect != null) {
                        bean.rect = new RectF(Float.valueOf(rect.optString("l", "0")),
                                Float.valueOf(rect.optString("t", "0")),
                                Float.valueOf(rect.optString("r", "0")),
                                Float.valueOf(rect.optString("b", "0")));
                    }
                    bean.classId = object.optInt("classId", -1);
                    list.add(bean);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds one ScanBean per "scans" entry. An entry that is not an object, or a non-numeric
     * score, ends the loop and returns the scans parsed so far.
     */
    public static List<ScanBean> getScans(JSONObject object) {
        List<ScanBean> list = new ArrayList<>();
        try {
            JSONArray scans = object.optJSONArray("scans");
            if (scans == null || scans.length() == 0) {
                return list;
            }
            for (int i = 0; i < scans.length(); i++) {
                ScanBean bean = new ScanBean();
                JSONObject scorxbean = scans.getJSONObject(i);
                bean.score = Float.valueOf(scorxbean.optString("score", "0"));
                bean.classId = scorxbean.optInt("classId", -1);
                // lengthX and lengthY default to -1 when absent.
                bean.lengthX = scorxbean.optInt("lengthX", -1);
                bean.lengthY = scorxbean.optInt("lengthY", -1);
                // Each corner pin is set only when it is present as an exactly two-element array;
                // any other shape leaves that pin unset. getInt truncates fractions, so [3.9, 7.2]
                // becomes the point (3, 7).
                if (scorxbean.optJSONArray("leftUpPin") != null) {
                    JSONArray point = scorxbean.optJSONArray("leftUpPin");
                    if (point.length() == 2) {
                        bean.leftUpPin = new PointF(point.getInt(0), point.getInt(1));
                    }
                }
                if (scorxbean.optJSONArray("leftDownPin") != null) {
                    JSONArray point = scorxbean.optJSONArray("leftDownPin");
                    if (point.length() == 2) {
                        bean.leftDownPin = new PointF(point.getInt(0), point.getInt(1));
                    }
                }
                if (scorxbean.optJSONArray("rightDownPin") != null) {
                    JSONArray point = scorxbean.optJSONArray("rightDownPin");
                    if (point.length() == 2) {
                        bean.rightDownPin = new PointF(point.getInt(0), point.getInt(1));
                    }
                }
                if (scorxbean.optJSONArray("rightUpPin") != null) {
                    JSONArray point = scorxbean.optJSONArray("rightUpPin");
                    if (point.length() == 2) {
                        bean.rightUpPin = new PointF(point.getInt(0), point.getInt(1));
                    }
                }
                // The bean is added even when no pin was set, so a scan may carry only its score,
                // class and lengths.
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
