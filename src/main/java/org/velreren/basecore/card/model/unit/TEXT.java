/*
 * Serializable text block model made of public-field data holders with no methods. The outer class
 * holds the text, a nested item and a few ints. Extra groups the many optional fields, including
 * the weather and score groups marked below, and its two lists start empty.
 */
package org.velreren.basecore.card.model.unit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.item._ITEM;

public class TEXT extends _ITEM implements Serializable {

    /**
     * 该类作用为文字块
     * 如 标题、正文、简介
     */
    private static final long serialVersionUID = 1L;
    public String text;
    public int max_line;
    public _ITEM item;
    public int extra_type;
    public int stype;
    public String _id;
    public Extra extra;
    /**
     * A static nested Serializable class, so it can be created without an enclosing TEXT and is
     * written along with it when a TEXT is serialized.
     */
    public static class Extra implements Serializable {
        private static final long serialVersionUID = 1L;

        public String head_icon;
        public int type;

        public String bg_color;
        public String img;
        public String url;
        public String vv;
        public String vv_f;
        public String vv_m;
        public String vv_t;
        public String vv_p;
        public String vv_icon;
        public String name;
        public String title;
        public String avatar;
        public int reward_total;
        public String reward_user;
        public int verifiedType;
        public int verified;
        public String user_type;
        /**
         * Both lists start empty rather than null, so code can iterate a newly constructed Extra
         * without a null check; assigning null removes that guarantee.
         */
        public List<_EXTRA> _extras = new ArrayList<_EXTRA>();
        public List<CharacterForPad> characterForPadList = new ArrayList<CharacterForPad>();
        public int iconType;
        public int font_size;
        public String color;
        public String alert;
        public String alert_color;
        public String border_color;
        public int border_type;
        public String relative_date_icon;
        public String highlight_color;
        public int txt_size;
        public String txt_color;
        public String txt;
        public String plugin_params_string;
        public String biz_plugin;
        public String biz_id;
        public boolean requesting;

        //AQI
        public String weather;  //天气状态
        public String pm25;     //pm2.5数值
        public String pm25_color;//pm2.5颜色
        public String temperature;//当前温度
        public String weather_icon;
        public String max_temp;//最高温
        public String min_temp;//最低温

        public String rseat_head;
        public String rseat_sub;
        public String spaceShowTemplate;

        //评分
        public String qy_score;

        public String special_desc;
        public long start_time;
        public long end_time;
        public String subTitle;
        public String start;
        public String price;
        public String rank;

        public int r_type;
        public String r_img;
        public String r_color;
        public String r_txt;
        public String r_n;

        public boolean btn;
        public String charactersJsonArrayString;
        public String desc;
        public String id;
        public String is_biz;
        public String is_bold;
        public String is_italic;
        public String n;
        public String relative_date;
        public String text;
    }
}
