package com.iqiyi.passportsdk.config;

/**
 * Plain holder of color strings in "#RRGGBB" or "#AARRGGBB" form; fields are public and default to
 * null unless a subclass fills them.
 */
public class PsdkUIBean {
    public String bgColor;//page background color
    public String textColorLevel1;//level1 textcolor
    public String textColorLevel2;//level2 textcolor
    public String textColorLevel3;//level3 textcolor
    public String highLightTextcolor;
    public String cautionTextColor;

    public String topBarBgColor;//topBar background color
    public String topBarTextColor;//textColor
    public String topBarRightNormalTextColor;//normal textColor
    public String topBarRightDisableTextColor;//disable textColor
    public String topBarRightPressTextColor;//press textColor

    /**
     * Hint color for edit fields; the default bean copies textColorLevel3 into it.
     */
    public String editHintColor;
    public String editCursorColor;//cursor color

    public String greenBtnNormalColor;//green button background normal color
    public String greenBtnDisableColor;//green button background disable color
    public String greenBtnPressColor;//green button background press color
    public String greenBtnNormalTextColor;
    public String greenBtnDisableTextColor;
    public String greenBtnPressTextColor;

    public String whiteBtnBgColor;
    public String whiteBtnNormalColor;//white button background normal color
    public String whiteBtnDisableColor;//white button background disable color
    public String whiteBtnPressColor;//white button background press color
    public String whiteBtnNormalTextColor;
    public String whiteBtnDisableTextColor;
    public String whiteBtnPressTextColor;

    public String pointSelectedColor;
    public String pointUnSelectedColor;
    public String otherWayLineColor;
    public String editTextLineColor;
    public String devideLineColor;
    public String middleLineColor;
}
