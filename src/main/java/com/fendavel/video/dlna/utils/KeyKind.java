/*
 * Nine direction values, counterclockwise from Right, plus Unknow first.
 */
package com.fendavel.video.dlna.utils;

public enum KeyKind {
    Unknow,
    Right,
    Right_Top,
    Top,
    Left_Top,
    Left,
    Left_Bottom,
    Bottom,
    Right_Bottom
}
