/*
 * Holds the results that one scan of a frame or image hands back to the caller, grouped into
 * nested types for faces, image classification, object and gesture detection, related videos and a
 * cloud-side result. Most list, string and nested-object fields start as empty instances, so a
 * reader can iterate or read them without a null check. The exceptions are feature here,
 * baseAnchor and objectRect in ObjectDetectionBean, and result, label and origin in
 * ServerTaskBean, which stay null until a producer sets them.
 */
package com.iqiyi.iig.shai.scan.bean;

import android.graphics.RectF;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.detect.bean.BaseAnchor;

import java.util.ArrayList;
import java.util.List;

public class ResponseBean {//用户可以使用的结果信息
    public List<FaceScanBean>faceScanBeans = new ArrayList<>();//本帧中人脸识别结果。
    public ClassificationBean classificationBean = new ClassificationBean();//本帧图片内容分类（多教授对tag中的一个）结果
    public ClassificationBean image2D= new ClassificationBean();//本2d图片内容分类（多教授对tag中的一个）结果

    public List<ObjectDetectionBean> objectDetectionBeans = new ArrayList<>();//本帧物体检测的结果
    public List<ObjectDetectionBean> gestures = new ArrayList<>();//本帧手势识别的结果
    public ServerTaskBean uploadServer = new ServerTaskBean();//云侧检测的结果

    public String starRelativeVideo = "";//明星相关的视频
    public List<RelativeVideo> relativeVideos = new ArrayList<>();//相关视频

    /**
     * Unlike the fields above, this has no default and is null until the producer assigns it.
     */
    public DetectionFeature feature;//调用的检测类型

    /**
     * Every new FaceScanBean starts in NOT_SURE, so a face that has not been looked up yet can be
     * told apart from a confirmed NO.
     */
    public enum SCAN_STATU{
        NOT_SURE   ,   //未知状态的初值
        IS_PROCESSING,   //正在识别中
        NO ,   //非明星人脸
        YES  //明星人脸

    }
    public static class FaceScanBean{//人脸扫描的结果
        public int faceId;
        public RectF faceRect = new RectF();//输入图片尺寸的人脸框的位置;
        /**
         * Kept separate from faceRect because the input image and the on-screen view can differ in
         * size, so one box does not fit both.
         */
        public RectF faceRectDisplay = new RectF();//在界面中显示的尺寸对应的人脸框的位置;
        public int feature;
        public SCAN_STATU isStar = SCAN_STATU.NOT_SURE;//本人脸是否是明星

        public int retryNum = 0;

        public String qipuId = "";
        public String name = "";
        public String imageUrl = "";
        public String birthday = "";
        public List<String>occupation = new ArrayList<>();
        public String circleId = "";
        public String relateVideos = "";
        public String desc = "";//明星描述
        public List<String> alias = new ArrayList<>();//化名
        public String constellation = "";//星座
        public String englishName = "";
        public List<String>region = new ArrayList<>();//国籍
        public List<ARResponse.Publication> publications = new ArrayList<>();

        public float score;
        public float confidence = 0F;

        public String label;
        public String result;

    }

    public static class ClassificationBean{//图像分类、2D检测都用这个bean
        public int classId;//分类的id值
        public float score;//分类的置信值
    }
    public static class RelativeVideo{
        public long id;//	整型	合集id/视频id
        public String title;//	字符串	视频title
        public List<RelativeStar> contributorList = new ArrayList<>();//明星属性
        public long albumId;//	整型	视频专辑id
        public String cover;//	字符串	封面地址

        public int feature;
        public long confidence;//置信度
        public String label;


        public static class RelativeStar {
            public long id;//其中id，name肯定会有，character用于存储人物，有或者没有谁就不知道了
            public String name;
            public List<String> characters = new ArrayList<>();
        }
    }
    public static class ObjectDetectionBean{//目标检测、手势识别的结果都存在这个bean
        public BaseAnchor baseAnchor;
        /**
         * This field has no default, unlike the RectF fields in FaceScanBean, so it is null until
         * assigned.
         */
        public RectF objectRect;//在显示的尺寸中对应的物体框的位置;
        public int classId;//分类的id值
        public float score;//分类的置信值
        public int objectId;

    }
    public static class ServerTaskBean{//请求云端的结果
        /**
         * This list is null by default, unlike the other list fields in this class, which start
         * empty.
         */
        public List<String> result;//检测到的结果
        public String label;
        public long confidence;//置信度
        public long qipuid;
        public String origin;
        public int feature;

    }
}
