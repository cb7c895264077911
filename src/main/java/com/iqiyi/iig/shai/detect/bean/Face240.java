package com.iqiyi.iig.shai.detect.bean;

import android.graphics.Point;

/**
 * The extra landmarks of the 240-point face model, beyond the 106 basic ones, with their
 * visibility.
 */
public class Face240 {

    public final int extra_face_points_count = 134;
    public Point[] landmark = new Point[extra_face_points_count];
    public boolean[] visibility = new boolean[extra_face_points_count];
}
