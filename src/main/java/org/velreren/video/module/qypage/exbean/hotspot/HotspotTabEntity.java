/*
 * Holds one tab's settings as public fields that callers fill in, and derives a page name, an id
 * and a set of type checks from them. Each type check compares `type` with a code from
 * HotspotTabType. Some checks also require `url`, `id` or `originDataJsonText` to have a
 * particular value.
 */
package org.velreren.video.module.qypage.exbean.hotspot;

import android.text.TextUtils;

import keep.KeepAnnotation;

@KeepAnnotation
public class HotspotTabEntity {
    //tab选中态背景
    public String bg_img_selected;

    //第三栏 灰色图标
    public String verticalSrc;
    //tab 显示的文字
    public String txt;
    //tab 类型
    public int type;
    //subtype = 1 为竖版 subtype = 2  为双列
    public int subType;
    //底下的 menuBar 的id
    public String id;
    //menuBar的 realId，用于标识特殊情况， 特殊情况的id 需要和 id 区别
    public String realId;

    public boolean isDefault;
    public String bg_img_selected_dark;

    //副标签图片地址
    public String icon;

    //tab的pageRPAGE
    public String page_t;
    public String page_st;
    public String qpid;
    public String rseat;
    //是否需要显示右上角的入口
    public String showExtralarge;
    //频道的颜色
    public String channelColor;
    public String channel_id;
    //开关是否显示二级氢动位置
    public String show_outside = "1";
    //显示的样式
    public String show_style;
    //tab页面是否显示监控
    public boolean mIsShowStat = false;
    // 显示RPAGE 透传
    public String rpage;
    public boolean showMenu;//是否显示三点菜单
    public Object originDataB;//原始三级数据，不做任何处理
    public String originDataJsonText;//透传给业务方的扩展数据，用于透传一些可配属性

    //微瀑布流的图片比例
    public String micro_waterfall_row;

    //tab 未选中态背景：
    public String bg_img_unselected;

    public String bg_img_unselected_dark;

    /**
     * Reads the `qpid` field directly rather than calling getQpid, so there is no fallback to
     * `page_st`: a null qpid gives just "pt_channel_".
     */
    public String getOptPageRpage() {
        return "pt_channel_" + (qpid == null ? "" : qpid);
    }

    //tab 页面页面级别rpage 例如tab_tuijian，tab_follow
    public String getPageRpage() {
        // A non-empty `rpage` wins. Otherwise both parts must be non-null: "a" and "b" give "a.b",
        // while "" and "b" still give ".b" because only null is checked. If either part is null
        // the result is "".
        if(!TextUtils.isEmpty(rpage))
            return rpage;
        else if(page_t != null && page_st != null){
            return page_t + "." + page_st;
        }else{
            return "";
        }
    }

    public String getQpid() {
        // Falls back to `page_st` when qpid is null or empty, so the result is null if both are
        // unset.
        if(TextUtils.isEmpty(qpid))
            return page_st;
        return qpid;
    }
    public String getRseat(){
        return rseat;
    }

    public String url; //根据type类型判断是RN地址还是H5 地址
    //当t=134 or t=135，分别为 RN 或 RN2，标题
    public String navUrl; //该字段仅用于RN标题栏URL

    /**
     * Only the exact string "1" counts. Null, "true" or "01" all give false.
     */
    public boolean isExtraLargePage() {
        return TextUtils.equals(showExtralarge,"1");
    }//是否是拓展页面
    public boolean isRN(){
        return HotspotTabType.TAB_RN.getType() == type || HotspotTabType.TAB_RN2.getType() == type;
    }
    public boolean isFollow(){
        return HotspotTabType.TAB_FOLLOW.getType() == type ;
    }
    public boolean isCommonRnPage(){
        // Uses the same type test as isRN and also needs non-empty extension data, so every page
        // that passes here also passes isRN, but not the reverse.
        return  !TextUtils.isEmpty(originDataJsonText) && (HotspotTabType.TAB_RN.getType() == type || HotspotTabType.TAB_RN2.getType() == type);
    }//是否为普通RN容器
    public boolean isH5(){
        // A tab of the H5 type with an empty url is not treated as H5.
        return HotspotTabType.TAB_H5.getType() == type && !TextUtils.isEmpty(url);
    }
    public boolean isVerRec(){
        // These two ids are the same ones that HotspotTabType.putTab stores under the bare type
        // code instead of a code_id key.
        return HotspotTabType.TAB_FULL_SCREEN_REC.getType() == type && (TextUtils.equals(id, HotspotTabType.KEY_VERTICAL_FULL_SCREEN) ||
                TextUtils.equals(id, HotspotTabType.KEY_VERTICAL_FULL_SCREEN_V2));
    }
}
