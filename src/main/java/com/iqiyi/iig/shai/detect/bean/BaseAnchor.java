package com.iqiyi.iig.shai.detect.bean;

/**
 * The detector's own anchor for a detected object, kept beside its display rectangle in the
 * detection result; nothing reads into it yet, so it has no members.
 */
public class BaseAnchor {
}
