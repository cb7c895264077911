/*
 * Avatar sources offered by SelectAvatarTypeAdapter, which lists them in this order.
 */
package com.iqiyi.pexui.editinfo;

public enum IAvatarContract$Type {
    TYPE_WX,
    TYPE_QQ,
    TYPE_ALBUM,
    TYPE_CAMERA
}
