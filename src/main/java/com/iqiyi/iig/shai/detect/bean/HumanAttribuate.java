package com.iqiyi.iig.shai.detect.bean;

/**
 * What the engine estimated about a face's person: age (-1 when unknown) and gender (-1 when
 * unknown).
 */
public class HumanAttribuate {

    public float age = -1;
    public int gender = -1;
}
