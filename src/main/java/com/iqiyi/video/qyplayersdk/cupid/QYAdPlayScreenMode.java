package com.iqiyi.video.qyplayersdk.cupid;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description：player ad player screen mode
 */
public class QYAdPlayScreenMode {
     /**
      * landscape play mode
     */
     public static final int LANDSCAPE = 1;
     /**
      * vertical play mode
     */
     public static final int VERTICAL = 2;

     /**
      * Marker annotation only. It is discarded at compile time and adds no value checks.
      */
     @Retention(RetentionPolicy.SOURCE)
     public @interface AdPlayScreenMode {}
}
