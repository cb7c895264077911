/*
 * Works out where sticker images should sit on detected faces. It reads a sticker description in
 * JSON, keeps only the entries that have a rotate center, and sorts them by zPosition. Then, for
 * each face and each sticker, it derives rotation angles, a scale, an offset and a rotation-center
 * landmark from the face's 106 landmarks and its pitch, yaw and roll. A separate entry point
 * detects faces in a Bitmap through a DetectionManager and logs a session and the elapsed time
 * around the detection. One eagerly created instance holds the single DetectionManager that all
 * callers share.
 */
package com.iqiyi.iig.shai.sticker;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.detect.DetectionManager;
import com.iqiyi.iig.shai.detect.bean.Face106Bean;
import com.iqiyi.iig.shai.detect.bean.HumanDetectResult;
import com.iqiyi.iig.shai.logsystem.IQiyiAnalysis;
import com.iqiyi.iig.shai.sticker.bean.StickerJsonBean;
import com.iqiyi.iig.shai.sticker.bean.StickerJsonBean.PointEntity;
import com.iqiyi.iig.shai.sticker.bean.StickerJsonBean.ScaleEntity;
import com.iqiyi.iig.shai.sticker.bean.StickerPositionBean;
import com.iqiyi.iig.shai.util.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HumanFaceSticker {
    /**
     * The instance is created when the class loads, and the private constructor blocks any other
     * instance, so every caller shares the detectionManager below.
     */
    private static final HumanFaceSticker instance = new HumanFaceSticker();
    DetectionManager detectionManager = new DetectionManager();

    public static HumanFaceSticker getInstance() {
        return instance;
    }
    private HumanFaceSticker() {
    }

    /**
     * The JSON is read from a file path. Returns an empty map without parsing when there are no
     * faces or when the file gives empty content.
     */
    public Map<String, List<StickerPositionBean>> analyseStickerPosition(List<Face106Bean> face106Beans, int emptyHeight, int emptyWidth, String jsonFile, String[] stickerKeys) {//分析贴图位置
        Map<String, List<StickerPositionBean>> resultMap = new HashMap<>();
        if (face106Beans == null || face106Beans.size() == 0) {
            return resultMap;
        }
        String jsonContent = FileUtil.readFile(jsonFile);
        if (TextUtils.isEmpty(jsonContent)) {
            return resultMap;
        }
        return analyseStickerPositionByContent(face106Beans, emptyHeight, emptyWidth, jsonContent, stickerKeys);
    }


    /**
     * The result is keyed by face index as a string, "0", "1" and so on, in list order. Each value
     * holds one position per sticker, with the lowest zPosition first.
     */
    public Map<String, List<StickerPositionBean>> analyseStickerPositionByContent(List<Face106Bean> face106Beans, int emptyHeight, int emptyWidth, String jsonContent, String[] stickerKeys) {
        Map<String, List<StickerPositionBean>> resultMap = new HashMap<>();
        if (face106Beans == null || face106Beans.size() == 0 || TextUtils.isEmpty(jsonContent)) {
            return resultMap;
        }
        //1. 分析json文件
        if (stickerKeys == null || stickerKeys.length == 0) {
            // When no keys are passed in, every key found in the JSON content is used.
            stickerKeys = StickerJsonBean.getKeysFromJson(jsonContent);
        }
        if (stickerKeys == null || stickerKeys.length == 0) {
            return resultMap;
        }
        List<StickerJsonBean> stickerJsonBeans1 = new ArrayList<>();
        for (int i = 0; i < stickerKeys.length; i++) {
            // An entry without rotateCenter is dropped. The key is copied onto the bean so that
            // each position result can carry it back to the caller.
            StickerJsonBean stickerJsonBean = StickerJsonBean.getBeanFromJson(jsonContent, stickerKeys[i]);
            if (stickerJsonBean.rotateCenter != null) {//必须有位置相关属性，才是贴图
                stickerJsonBean.key = stickerKeys[i];
                stickerJsonBeans1.add(stickerJsonBean);
            }
        }

        //2.排sticker的层级
        Collections.sort(stickerJsonBeans1, new Comparator<StickerJsonBean>() {
            @Override
            public int compare(StickerJsonBean o1, StickerJsonBean o2) {
                if (o1.zPosition < o2.zPosition) {
                    return -1;
                }
                if (o1.zPosition > o2.zPosition) {
                    return 1;
                }
                return 0;
            }
        });
        for (int i = 0; i < face106Beans.size(); i++) {
            List<StickerPositionBean> stickerPositionBeanList = new ArrayList<>();
            for (int j = 0; j < stickerJsonBeans1.size(); j++) {
                StickerJsonBean stickerJsonBean = stickerJsonBeans1.get(j);
                if (stickerJsonBean.rotateCenter != null) {//必须有位置相关属性，才是贴图
                    StickerPositionBean stickerPositionBean = buildStickerPosition(face106Beans.get(i), stickerJsonBean, emptyHeight);
                    stickerPositionBean.stickerKeys = stickerJsonBean.key;
                    stickerPositionBeanList.add(stickerPositionBean);
                }
            }
            // For example, the third face in face106Beans is stored under "2".
            resultMap.put("" + i, stickerPositionBeanList);
        }



        return resultMap;
    }

    /**
     * Rotates about Z first, then Y, then X, with every angle in degrees. For example, (1,0,0)
     * rotated 90 degrees about Z gives cos90 = 0 and sin90 = 1, so the point becomes (0,1,0).
     */
    private RoateBean rotateByAngles(RoateBean pointInput, float angleXDegree, float angleYDegree, float angleZDegree) {
        return rotateAroundX(rotateAroundY(rotateAroundZ(pointInput, angleZDegree), angleYDegree), angleXDegree);
    }

    /**
     * Leaves x unchanged and turns the (y, z) pair by the given angle. Despite the parameter's
     * name, this is a rotation about X.
     */
    private RoateBean rotateAroundX(RoateBean source, float angleZDegree) {
        RoateBean roateBean = new RoateBean();
        roateBean.coordX = source.coordX;
        roateBean.coordY = source.coordY * Math.cos(angleZDegree / 180 * Math.PI) - source.coordZ * Math.sin(angleZDegree / 180 * Math.PI);
        roateBean.coordZ = source.coordY * Math.sin(angleZDegree / 180 * Math.PI) + source.coordZ * Math.cos(angleZDegree / 180 * Math.PI);
        return roateBean;
    }

    /**
     * Leaves y unchanged. The sign pattern here (+sin for x, -sin for z) is the standard rotation
     * about Y.
     */
    private RoateBean rotateAroundY(RoateBean source, float angleYDegree) {
        RoateBean roateBean = new RoateBean();
        roateBean.coordX = source.coordX * Math.cos(angleYDegree / 180 * Math.PI) + source.coordZ * Math.sin(angleYDegree / 180 * Math.PI);
        roateBean.coordY = source.coordY;
        roateBean.coordZ = -source.coordX * Math.sin(angleYDegree / 180 * Math.PI) + source.coordZ * Math.cos(angleYDegree / 180 * Math.PI);
        return roateBean;
    }

    private RoateBean rotateAroundZ(RoateBean source, float angleZDegree) {
        RoateBean roateBean = new RoateBean();
        roateBean.coordX = source.coordX * Math.cos(angleZDegree / 180 * Math.PI) - source.coordY * Math.sin(angleZDegree / 180 * Math.PI);
        roateBean.coordY = source.coordX * Math.sin(angleZDegree / 180 * Math.PI) + source.coordY * Math.cos(angleZDegree / 180 * Math.PI);
        roateBean.coordZ = source.coordZ;
        return roateBean;
    }

    private StickerPositionBean buildStickerPosition(Face106Bean face106Bean, StickerJsonBean stickerJsonBean, int emptyHeight) {
        StickerPositionBean stickerPositionBean = new StickerPositionBean();
        // The pose angles are negated, so a sticker turns against the face's measured pitch, yaw
        // and roll in the image coordinate system.
        stickerPositionBean.xRotation = -face106Bean.pitch;//绕x轴旋转的角度。每一个角度都是相对于绕中心点旋转之后得到的。
        stickerPositionBean.yRotation = -face106Bean.yaw;//绕y轴旋转的角度。
        stickerPositionBean.zRotation = -face106Bean.roll;//绕z轴旋转的角度。注：这里的坐标系对应的是图片坐标系，所以向右转动角度为负的。

        //计算确定放大系数值。
        Point scalePoints = getScalePoints(stickerJsonBean);
        PointEntity positionPoint = getPositionPoint(stickerJsonBean);//相当于以左上角为坐标系，贴图要显示在该点的哪里。
        PointEntity rotateCenterPoint = getRotateCenterPoint(stickerJsonBean);//相当于贴图的中点距离缩放之后的positionPoint，相差了多远。即以positionPoint为坐标系，中点偏了多少。

        // The scale is the pixel distance between the two scale landmarks, 74 and 77 unless the
        // JSON overrides them, divided by 207. For example, landmarks 414 pixels apart give a
        // scale of 2.0.
        stickerPositionBean.scale = (float) pointDistance(face106Bean.landmark[scalePoints.x], face106Bean.landmark[scalePoints.y]) / 207;//计算眼睛间距
        Log.e("eye_dist", face106Bean.eyeDist + " sene");
        Log.e("eye_dist", "74x = " + face106Bean.landmark[74].x + " y = " + face106Bean.landmark[74].y);
        Log.e("eye_dist", "77x = " + face106Bean.landmark[77].x + " y = " + face106Bean.landmark[77].y);
        Log.e("eye_dist", stickerPositionBean.scale * 207 + " cal");
        Log.e("roate", " tan = " + Math.atan2(-(face106Bean.landmark[77].y - face106Bean.landmark[74].y), face106Bean.landmark[77].x - face106Bean.landmark[74].x) * 180 / Math.PI);
        // Folds the roll into the range -90 to 90. For example, -120 becomes 60, and 135 becomes
        // -45.
        if (stickerPositionBean.zRotation < -90) {
            stickerPositionBean.zRotation = stickerPositionBean.zRotation + 180;
        }
        if (stickerPositionBean.zRotation > 90) {
            stickerPositionBean.zRotation = stickerPositionBean.zRotation - 180;
        }
        double tanx = Math.sin(stickerPositionBean.xRotation / 180 * Math.PI);
        double tany = Math.cos(stickerPositionBean.xRotation / 180 * Math.PI);
        Log.e("roate", " cal tanx = " + stickerPositionBean.xRotation);
        Log.e("roate", " cal tany = " + stickerPositionBean.yRotation);
        Log.e("roate", " cal tanz = " + stickerPositionBean.zRotation);
        Log.e("roate", " cal roll = " + face106Bean.roll);
        stickerPositionBean.position.x = (int) (face106Bean.landmark[positionPoint.index].x - positionPoint.x * stickerPositionBean.scale);
        stickerPositionBean.position.y = (int) (face106Bean.landmark[positionPoint.index].y - positionPoint.y * stickerPositionBean.scale);

        // The offset from the rotate-center landmark to the position landmark, taken from the
        // integer landmark coordinates.
        Point keyPoint = new Point(face106Bean.landmark[positionPoint.index].x - face106Bean.landmark[rotateCenterPoint.index].x, face106Bean.landmark[positionPoint.index].y - face106Bean.landmark[rotateCenterPoint.index].y);//贴图坐标系下的尺寸
        RoateBean realKeyPoint = new RoateBean(positionPoint.x, positionPoint.y, 0f);
        RoateBean realKeyPoint1 = new RoateBean(keyPoint.x, keyPoint.y, 0f);
        // The sticker's own offset is turned only by the X angle, and the landmark offset only by
        // the Z angle. yRotation does not enter into the position.
        RoateBean roateBeanXY = rotateByAngles(realKeyPoint, stickerPositionBean.xRotation, 0, 0);
        RoateBean roateBeanZ = rotateByAngles(realKeyPoint1, 0, 0, stickerPositionBean.zRotation);
        // The result is relative to the rotate-center landmark. For example, with position
        // landmark (110,100), center landmark (100,100), both angles 0, a sticker offset of (4,2)
        // and a scale of 2, the position is (10-8, 0-4) = (2,-4).
        stickerPositionBean.position.x = (int) (roateBeanZ.coordX + (-roateBeanXY.coordX) * stickerPositionBean.scale);
        stickerPositionBean.position.y = (int) (roateBeanZ.coordY + (-roateBeanXY.coordY) * stickerPositionBean.scale);

        // This stores the face's landmark Point object itself, so later changes to that landmark
        // also move this center.
        stickerPositionBean.roateCenter = face106Bean.landmark[rotateCenterPoint.index];
        Log.e("scale ", "x = " + stickerPositionBean.scale);
        Log.e("scale ", "x1 = " + stickerPositionBean.position.x);
        Log.e("scale ", "y1 = " + stickerPositionBean.position.y);
        return stickerPositionBean;
    }

    private double pointDistance(Point point1, Point point2) {
        return Math.sqrt(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2));
    }

    /**
     * The JSON pair is used only when scaleX.pointA has exactly two entries. Each index replaces
     * its default only if it is below 106, so a single out-of-range index falls back to 74 or 77
     * on its own.
     */
    private Point getScalePoints(StickerJsonBean stickerJsonBean) {
        Point scalePoint = new Point(74, 77);
        if (stickerJsonBean == null) {
            return scalePoint;
        }
        if (stickerJsonBean.scale == null) {
            return scalePoint;
        }
        ScaleEntity.ScaleBeanEntity scaleBeanEntity = stickerJsonBean.scale.scaleX;
        if (scaleBeanEntity == null) {
            return scalePoint;
        }
        List<PointEntity> pointAList = scaleBeanEntity.pointA;
        if (pointAList == null || pointAList.size() != 2) {
            return scalePoint;
        }
        if (pointAList.get(0).index < 106) {
            scalePoint.x = pointAList.get(0).index;
        }
        if (pointAList.get(1).index < 106) {
            scalePoint.y = pointAList.get(1).index;
        }

        return scalePoint;
    }

    /**
     * Only the first positionX entry is used, and only if its index is below 106. Otherwise the
     * result is a fresh PointEntity with its default field values.
     */
    private PointEntity getPositionPoint(StickerJsonBean stickerJsonBean) {
        PointEntity positionPoint = new PointEntity();
        if (stickerJsonBean == null) {
            return positionPoint;
        }
        if (stickerJsonBean.position == null) {
            return positionPoint;
        }
        List<PointEntity> pointAList = stickerJsonBean.position.positionX;
        if (pointAList == null || pointAList.size() < 1) {
            return positionPoint;
        }
        if (pointAList.get(0).index < 106) {
            return pointAList.get(0);
        }
        return positionPoint;
    }

    /**
     * Follows the same rule as getPositionPoint, applied to the first rotateCenter entry.
     */
    private PointEntity getRotateCenterPoint(StickerJsonBean stickerJsonBean) {
        PointEntity centerRoatePoint = new PointEntity();
        if (stickerJsonBean == null) {
            return centerRoatePoint;
        }
        List<PointEntity> pointAList = stickerJsonBean.rotateCenter;
        if (pointAList == null || pointAList.size() < 1) {
            return centerRoatePoint;
        }
        if (pointAList.get(0).index < 106) {
            return pointAList.get(0);
        }
        return centerRoatePoint;
    }

    /**
     * A 3D point held in doubles. The rotate helpers return a new RoateBean each time and never
     * change the one passed in.
     */
    public static class RoateBean {
        double coordX;
        double coordY;
        double coordZ;

        public RoateBean() {
        }

        public RoateBean(double coordX, double coordY, double coordZ) {
            this.coordX = coordX;
            this.coordY = coordY;
            this.coordZ = coordZ;
        }
    }


    /**
     * Returns an empty list for a null bitmap or a null detection result. Otherwise it returns the
     * result's faces list as is.
     */
    public List<Face106Bean> detectImageFace(Bitmap bitmap) {
        List<Face106Bean> result = new ArrayList<>();
        if (bitmap == null) {
            return result;
        }
        Set<DetectionFeature> featureSet = new HashSet<>();
        featureSet.add(DetectionFeature.QYAR_HUMAN_FACE_BASE);
        // The session is logged for the base face feature before detection starts.
        IQiyiAnalysis.getInstance().LogSession(featureSet, "", true);
        long start = System.currentTimeMillis();
        HumanDetectResult humanDetectResult = detectionManager.detectImage(bitmap, 5, false, false);
        if (humanDetectResult == null) {
            return result;
        }
        // The elapsed time in milliseconds is logged only when detection returned a result.
        IQiyiAnalysis.getInstance().LogQos(DetectionFeature.QYAR_HUMAN_FACE_BASE, (int) (System.currentTimeMillis() - start));
        return humanDetectResult.faces;
    }

}
