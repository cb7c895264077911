package com.iqiyi.passportsdk.config;

/**
 * Preset palette; every field of PsdkUIBean is set here, so a default instance has no null colors.
 */
public class PsdkDefaultUIBean extends PsdkUIBean {
    public PsdkDefaultUIBean() {
        initDefaultColors();
    }

    /**
     * Order matters: the derived fields below copy values assigned earlier, so reordering would
     * copy null.
     */
    private void initDefaultColors(){
        bgColor = "#FFFFFFFF";//page background color
        textColorLevel1 = "#333333";//level1 textcolor
        textColorLevel2 = "#666666";//level2 textcolor
        textColorLevel3 = "#999999";//level3 textcolor
        highLightTextcolor = "#0bbe06";//use for highlighted text
        cautionTextColor = "#e32024";//tips ui's textcolor

        topBarBgColor = "#191919";//topBar background color
        topBarTextColor = "#FFFFFFFF";//topBar textColor
        topBarRightNormalTextColor = "#b0b0b0";//topBar rightButton normal textColor
        topBarRightDisableTextColor = "#666666";//topBar rightButton disable textColor
        topBarRightPressTextColor = "#0bbe06";//topBar rightButton press textColor

        // Copies the value at construction only; changing textColorLevel3 later does not update
        // the hint color.
        editHintColor = textColorLevel3;//edittext hint textColor
        editCursorColor = highLightTextcolor;//edittext's cursor textColor

        greenBtnNormalColor = "#23d41e";//green button background normal color
        // Eight-digit values are ARGB: "#4e23d41e" is the normal green with alpha 0x4e, about 31%
        // opacity.
        greenBtnDisableColor = "#4e23d41e";//green button background disable color
        greenBtnPressColor = "#1fbe1b";//green button background press color
        greenBtnNormalTextColor = "#FFFFFFFF";//green button textColor
        greenBtnDisableTextColor = "#FFFFFFFF";//green button textColor
        greenBtnPressTextColor = "#FFFFFFFF";//green button textColor

        whiteBtnBgColor = "#FFFFFFFF";//white button bg color
        // White buttons reuse the green button colors; only whiteBtnBgColor differs.
        whiteBtnNormalColor = greenBtnNormalColor;//white button background normal color
        whiteBtnDisableColor = greenBtnDisableColor;//white button background disable color
        whiteBtnPressColor = greenBtnPressColor;//white button background press color
        whiteBtnNormalTextColor = greenBtnNormalTextColor;//white button textColor
        whiteBtnDisableTextColor = greenBtnDisableTextColor;//white button textColor
        whiteBtnPressTextColor = greenBtnPressTextColor;//white button textColor

        pointSelectedColor = "#cccccc";//point selected color
        // Same gray as the selected point with alpha 0x4d, about 30% opacity.
        pointUnSelectedColor = "#4dcccccc";//point unselected color
        otherWayLineColor = "#e6e6e6";//other login linecolor
        editTextLineColor = "#e3e3e3";//editText bottom bar color
        devideLineColor = "#f1f1f1";//devideline color
        middleLineColor = "#f0f0f0";//middle line colr
    }
}
