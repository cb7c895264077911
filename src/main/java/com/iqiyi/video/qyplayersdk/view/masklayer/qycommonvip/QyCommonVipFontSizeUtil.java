/*
 * Reports whether the app's current font size type is the elder type.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip;

import org.velreren.context.font.FontUtils;

public class QyCommonVipFontSizeUtil {
    public static boolean isElderModel() {
        return FontUtils.getFontSizeType() == FontUtils.FontSizeType.ELDER;
    }
}
