package com.iqiyi.iig.shai.detect.bean;

/**
 * The 568 vertices of a face's 3D mesh.
 */
public class FaceMesh {

    public Vector3f[] face568 = new Vector3f[568];
}
