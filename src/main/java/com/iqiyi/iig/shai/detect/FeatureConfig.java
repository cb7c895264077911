/*
 * Plain holders for detection settings. The outer class groups one optional config per feature,
 * and each nested static class carries its own fields and defaults.
 */
package com.iqiyi.iig.shai.detect;

import java.util.ArrayList;

/**
 * 配置类
 *
 */
public class FeatureConfig {

  /**
   * All four group references start null, so callers must create only the groups they use.
   */
  public OCRFeatureConfig ocrConfig;
  public static class  OCRFeatureConfig{
    public int lightThreshMaxValue=250;

    public float thresHold = 0.6f;
    public float clearThresh =0.5f;
    public float lightThresh =0.01f;
  }
  public static class FaceDetectionConfig {
    /**
     * This field is static and not final, so any assignment changes it for every instance.
     */
    public static int FACE_SWAP=0x0005;
    public int detecFeature = 0;
    // 分别是 宽 高 format
    public int width;
    public int height;
    public int format;

    // 是否使能表情,动作检测
    public boolean enableDetectPositiveType = false;
    // 从左到右分别是 左右 上下 倾斜
    public float[] headPositiveThresh = {30, 30, 30};
    public float mouthOpenThresh = 0.5f;
    public float headRotateThresh = (float) 30;
    // 最大人脸数量
    public int maxFace = 1;

    public ArrayList<String> subFeatures = new ArrayList<String>();

    public String targePath;
  }

  public static class BodySegConfig {
    public boolean isSync;
  }
  public BodySegConfig bodySegConfig;
  public SaliencyConfig saliencyConfig;
  public static class SaliencyConfig {
    public int rectLeft = 0;
    /**
     * rectRight and rectBottom default to 0, so an untouched config describes a zero-size
     * rectangle at the origin.
     */
    public int rectRight;
    public int rectTop = 0;
    public int rectBottom;

    public boolean useGpu;
    public int expandRate = 0;
  }
  public FaceDetectionConfig faceDetectionConfig;

}
