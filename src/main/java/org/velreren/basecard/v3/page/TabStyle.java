package org.velreren.basecard.v3.page;

import java.io.Serializable;

/**
 * 页面tab样式
 */
public class TabStyle implements Serializable {

    public String show_style;
    /**
     * The fields are plain strings copied as given.
     */
    public String bg_img;//图标激活和未激活时的背景地址
    public String icon;//图标激活和未激活时的图标地址
    public String font_color;//图标激活和未激活时的文字颜色
    public String selected_color;
}
