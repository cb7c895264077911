/*
 * Six ordered page-kind constants, PAGE_TYPE_0 through PAGE_TYPE_5, with no fields or methods.
 */
package com.iqiyi.pexui.mdevice;

public enum DevicePageType{

    PAGE_TYPE_0,
    PAGE_TYPE_1,
    PAGE_TYPE_2,
    PAGE_TYPE_3,
    PAGE_TYPE_4,
    PAGE_TYPE_5
}
