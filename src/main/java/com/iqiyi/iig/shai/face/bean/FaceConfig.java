/*
 * Holds the options that FaceManager.open hands to the engine; the defaults give video mode, at
 * most one face, the positive-face check off and 30 for each angle threshold. modelPath must
 * contain licence.file.
 */
package com.iqiyi.iig.shai.face.bean;

import com.iqiyi.iig.shai.detect.DetectionMode;

public class FaceConfig {

    public DetectionMode detectionMode = DetectionMode.VIDEO;
    //加载模型的路径
    public String modelPath;

    /**
     * 算法加载的参数
     */
    public String libJson;

    /**
     * 是否检测图片是否正脸
     */
    public boolean enableDetectPositiveType = false;
    /**
     * 人脸欧拉角阈值
     */
    public float[] headPositiveThresh = new float[]{30f, 30f, 30f};

    /**
     * 最大可检测人脸数目
     */
    public int maxFace = 1;

}
