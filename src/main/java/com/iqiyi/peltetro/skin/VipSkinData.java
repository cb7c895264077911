/*
 * Parses a skin-configuration JSON response into per-skin maps of light and dark colours and URLs,
 * and can write the detailed form back out as JSON. parse walks each object under "data". For each
 * one it builds a plain key-to-value VipSkin through parseOneVip and parseUnit, and, when
 * debugging is on, a DebugVipSkin that also keeps each entry's group and name, through
 * parseOneDebugVip and parseElement. convertJson serialises debugVipMap with the version bumped by
 * one. keylist and namelist are parallel arrays built from the two literal lists, and getOneName
 * reads them together.
 */
package com.iqiyi.peltetro.skin;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.basepay.util.BaseCoreUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class VipSkinData extends PayBaseModel {
    /**
     * Filled from the response's "code" by parse; convertJson does not write it back and emits
     * "A00000" instead.
     */
    public String code;
    /**
     * Set by parse via optInt, so a missing or non-numeric version becomes 0; convertJson writes
     * it incremented by one.
     */
    public int version;
    /**
     * Maps each skin id to plain key-to-value maps; it is replaced with a new map on every parse
     * that finds a "data" object.
     */
    public Map<String, VipSkin> vipMap;
    /**
     * Uses the same skin ids with full ColorItem entries, filled only while
     * PayBaseInfoUtils.isDebug() is true during parse; otherwise it stays empty, and it is null
     * before the first parse.
     */
    public Map<String, DebugVipSkin> debugVipMap;
    /**
     * Built at construction from the literal list; splitting on ASCII commas leaves each element
     * with its quotes and a leading space, which getOneName strips.
     */
    String[] keylist = getKeyString().split(",");
    /**
     * Position-matched to keylist; names that contain a full-width comma stay whole, since only
     * the ASCII comma splits.
     */
    String[] namelist = getNameString().split(",");

    // Looks up the display name listed at the same position as the given key
    private String getOneName(String key) {
        // Scans keys in list order, so if a key appeared twice the first position would win.
        for (int i = 0; i < keylist.length; i++) {
            // The element " 'tab_promotion_text_color '" becomes "tab_promotion_text_color" after
            // removing quotes and trimming, so keys with a stray space inside the quotes still
            // match.
            if (keylist[i].replaceAll("'", "").trim().equals(key)) {
                return namelist[i].replaceAll("'", "").trim();
            }
        }
        // No match yields the empty string rather than null.
        return "";
    }

    /**
     * Requires a prior successful parse, since that is what creates debugVipMap; an empty
     * debugVipMap gives just code and version.
     */
    public String convertJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "A00000");
            // A parsed version of 7 is written as 8.
            jsonObject.put("version", version + 1);

            // Each skin becomes a top-level property named by its id, beside code and version.
            for (Map.Entry<String, DebugVipSkin> entry : debugVipMap.entrySet()) {

                String key = entry.getKey();
                DebugVipSkin value = entry.getValue();
                JSONObject jsonObject1 = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                // parseElement returns null for a missing or empty array, so a skin lacking any of
                // the four lists is written with an empty array for that list.
                if (value.lightColors != null) for (Map.Entry<String, ColorItem> entry1 : value.lightColors.entrySet()) {
                    // Array order follows HashMap iteration, not the order of the input array, and
                    // entries dropped or overwritten during parsing do not reappear.
                    ColorItem item = entry1.getValue();
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("key", item.key);
                    jsonObject2.put("name", item.name);
                    jsonObject2.put("value", item.value);
                    jsonObject2.put("group", item.group);
                    jsonArray.put(jsonObject2);
                }
                jsonObject1.put("lightColors", jsonArray);

                JSONArray jsonArray1 = new JSONArray();
                if (value.darkColors != null) for (Map.Entry<String, ColorItem> entry1 : value.darkColors.entrySet()) {
                    ColorItem item = entry1.getValue();
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("key", item.key);
                    jsonObject2.put("name", item.name);
                    jsonObject2.put("value", item.value);
                    jsonObject2.put("group", item.group);
                    jsonArray1.put(jsonObject2);
                }
                jsonObject1.put("darkColors", jsonArray1);

                JSONArray jsonArray2 = new JSONArray();
                if (value.lightUrls != null) for (Map.Entry<String, ColorItem> entry1 : value.lightUrls.entrySet()) {
                    ColorItem item = entry1.getValue();
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("key", item.key);
                    jsonObject2.put("name", item.name);
                    jsonObject2.put("value", item.value);
                    jsonObject2.put("group", item.group);
                    jsonArray2.put(jsonObject2);
                }
                jsonObject1.put("lightUrls", jsonArray2);

                JSONArray jsonArray3 = new JSONArray();
                if (value.darkUrls != null) for (Map.Entry<String, ColorItem> entry1 : value.darkUrls.entrySet()) {
                    ColorItem item = entry1.getValue();
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("key", item.key);
                    jsonObject2.put("name", item.name);
                    jsonObject2.put("value", item.value);
                    jsonObject2.put("group", item.group);
                    jsonArray3.put(jsonObject2);
                }
                jsonObject1.put("darkUrls", jsonArray3);
                // A skin id equal to "code" or "version" would replace that property, because put
                // overwrites.
                jsonObject.put(key, jsonObject1);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            // Any JSONException turns the whole result into an empty string, not a partial
            // document.
            return "";
        }

    }

    /**
     * Returns null without touching state when jobj is null or isDebug is false; otherwise code
     * and version are set even if "data" then turns out to be missing.
     */
    public VipSkinData parse(JSONObject jobj,boolean isDebug) {

        if (jobj == null||!isDebug) return null;
        code = jobj.optString("code");
        version = jobj.optInt("version");
        JSONObject data = jobj.optJSONObject("data");
        if (data == null) return null;
        // Fresh maps replace earlier results, so a second parse does not merge with the first.
        vipMap = new HashMap<>();
        debugVipMap = new HashMap<>();

        Iterator keySetItr = data.keys();
        while (keySetItr.hasNext()) {
            String key = (String) keySetItr.next();
            // Properties of "data" that are not JSON objects are skipped, leaving no entry for
            // that id in either map.
            JSONObject json = data.optJSONObject(key);
            if (json != null) {
                vipMap.put(key, parseOneVip(json));
                // This global check is separate from the isDebug argument; both must hold for
                // debugVipMap to get entries.
                if (PayBaseInfoUtils.isDebug())
                    debugVipMap.put(key, parseOneDebugVip(json));
            }
        }
        return this;
    }

    public Map<String, ColorItem> parseElement(JSONArray jsonArray) {
        // A missing or empty array gives null, while an array whose entries are all skipped gives
        // an empty map.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        Map<String, ColorItem> map = new HashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Entries that are not objects are skipped; optString turns a missing key, value,
            // group or name into "".
            JSONObject jsb1 = jsonArray.optJSONObject(i);
            if (jsb1 != null) {
                String key = jsb1.optString("key");
                String value = jsb1.optString("value");
                // Entries whose key BaseCoreUtil.isEmpty flags are dropped, because the key
                // indexes the map.
                if (BaseCoreUtil.isEmpty(key)) continue;
                ColorItem colorItem = new ColorItem();
                colorItem.group = jsb1.optString("group");
                colorItem.name = jsb1.optString("name");
                colorItem.key = key;
                colorItem.value = value;
                // A repeated key overwrites the earlier entry:
                // [{key:a,value:#fff},{key:a,value:#000}] leaves a mapped to #000.
                map.put(key, colorItem);
            }
        }
        return map;
    }


    public DebugVipSkin parseOneDebugVip(JSONObject json) {
        if (json == null) return null;
        DebugVipSkin debugVipSkin = new DebugVipSkin();
        // optJSONArray gives null for a missing or non-array field, and parseElement passes that
        // on as a null list.
        JSONArray jsonArray1 = json.optJSONArray("lightColors");
        debugVipSkin.lightColors = parseElement(jsonArray1);
        JSONArray jsonArray2 = json.optJSONArray("darkColors");
        debugVipSkin.darkColors = parseElement(jsonArray2);
        JSONArray jsonArray3 = json.optJSONArray("lightUrls");
        debugVipSkin.lightUrls = parseElement(jsonArray3);
        JSONArray jsonArray4 = json.optJSONArray("darkUrls");
        debugVipSkin.darkUrls = parseElement(jsonArray4);
        return debugVipSkin;
    }

    /**
     * Mirrors parseOneDebugVip but keeps only each entry's value, via parseUnit; a null json gives
     * null rather than an empty skin.
     */
    public VipSkin parseOneVip(JSONObject json) {
        if (json == null) return null;
        VipSkin vipSkin = new VipSkin();
        JSONArray jsonArray1 = json.optJSONArray("lightColors");
        vipSkin.lightColors = parseUnit(jsonArray1);
        JSONArray jsonArray2 = json.optJSONArray("darkColors");
        vipSkin.darkColors = parseUnit(jsonArray2);
        JSONArray jsonArray3 = json.optJSONArray("lightUrls");
        vipSkin.lightUrls = parseUnit(jsonArray3);
        JSONArray jsonArray4 = json.optJSONArray("darkUrls");
        vipSkin.darkUrls = parseUnit(jsonArray4);
        return vipSkin;
    }

    /**
     * Applies the same filtering as parseElement: null for a missing or empty array, non-object
     * and empty-key entries skipped, later duplicates win.
     */
    public Map<String, String> parseUnit(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsb1 = jsonArray.optJSONObject(i);
            if (jsb1 != null) {
                String key = jsb1.optString("key");
                String value = jsb1.optString("value");
                if (BaseCoreUtil.isEmpty(key)) continue;
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Any of its four maps can be null when the matching array was absent or empty, so readers
     * must check before iterating.
     */
    public static class DebugVipSkin {
        public Map<String, ColorItem> lightColors;
        public Map<String, ColorItem> darkColors;
        public Map<String, ColorItem> lightUrls;
        public Map<String, ColorItem> darkUrls;
    }

    /**
     * Holds the same four lists as DebugVipSkin, reduced to key-to-value strings; each map may
     * likewise be null.
     */
    public static class VipSkin {
        public Map<String, String> lightColors;
        public Map<String, String> darkColors;
        public Map<String, String> lightUrls;
        public Map<String, String> darkUrls;
    }

    /**
     * One entry of a skin list; parseElement fills every field, using "" for any that is missing.
     */
    public static class ColorItem {
        public String group;
        public String name;
        public String key;
        public String value;
    }

    /**
     * Quoted, comma-separated keys; getOneName matches them by position against getNameString, so
     * reordering one list requires reordering the other.
     */
    private String getKeyString() {
        return
                "'vip_base_text_color1', 'vip_base_text_color2', 'vip_base_text_color3', 'vip_base_line_color1', " +
                        "'vip_base_line_color2', 'vip_base_bg_color1', 'vip_base_dialog_bg_color1', 'userInfo_bg_color', " +
                        "'autoRenew_privacy_bg_color', 'autoRenew_privacy_text_color', 'tab_promotion_left_gradient_bg_color', " +
                        "'tab_promotion_right_gradient_bg_color ', 'tab_promotion_text_color ', 'vip_base_right_arrow_icon', " +
                        "'vip_base_close_icon', 'more_vip_userInfo_bg_icon', 'upgrade_diamond_switch_icon', " +
                        "'union_price_text_color', 'union_btn_text_color', 'union_btn_left_gradient_bg_color', " +
                        "'union_btn_right_gradient_bg_color', 'titleBar_selected_text_left_gradient_color', " +
                        "'titleBar_selected_text_right_gradient_color', 'titleBar_normal_text_color', " +
                        "'titleBar_more_item_bg_color', 'titleBar_more_text_color', 'titleBar_right_more_icon', " +
                        "'titleBar_float_bg_icon', 'vip_base_golden_color1', 'vip_base_golden_color2', 'switch_account_text_color', " +
                        "'switch_account_bg_color', 'banner_text_color', 'banner_bg_color', 'tab_gold_selected_text_color', " +
                        "'tab_gold_normal_text_color', 'tab_diamond_selected_text_color', 'tab_diamond_normal_text_color', " +
                        "'tab_selected_icon', 'tab_normal_icon', 'tab_selected_left_bg_icon', 'tab_normal_left_bg_icon', " +
                        "'tab_selected_right_bg_icon', 'tab_normal_right_bg_icon', 'selected_left_gradient_bg_color ', " +

                        "'selected_right_gradient_bg_color ', 'selected_border_color', 'title_selected_text_color', " +

                        "'price_selected_text_color', 'origin_price_selected_text_color', 'promotion_selected_text_color', " +

                        "'promotion_selected_bg_border_color', 'normal_bg_color', 'normal_border_color', 'title_normal_text_color', " +

                        "'price_normal_text_color', 'origin_price_normal_text_color', 'promotion_normal_text_color', " +

                        "'promotion_normal_bg_border_color', 'upgrade_diamond_title_text_color', " +
                        "'upgrade_diamond_origin_price_text_color', 'bubble_bg_icon', 'bubble_text_color', " +
                        "'promotion_left_gradient_bg_color', 'promotion_right_gradient_bg_color', " +
                        "'promotion_left_gradient_text_color', 'promotion_right_gradient_text_color', 'checkbox_selected_icon', " +
                        "'checkbox_normal_icon', 'upgrade_diamond_bg_icon', 'upgrade_diamond_down_arrow_icon', 'dopay_btn_text_color', " +

                        "'dopay_btn_left_gradient_bg_color', 'dopay_btn_right_gradient_bg_color', " +
                        "'bundle_subTitle_text_color', 'bundle_title_fold_text_color', 'bundle_price_fold_text_color', 'bundle_unfold_selected_bg_color', " +

                        "'bundle_unfold_normal_bg_color', 'bundle_unfold_selected_border_color', 'bundle_unfold_normal_border_color', " +

                        "'bundle_title_unfold_text_color', 'bundle_origin_price_unfold_normal_text_color', " +
                        "'bundle_origin_price_unfold_selected_text_color', 'bundle_price_unfold_text_color', 'bundle_title_down_arrow_icon', " +
                        "'bundle_fold_bg_icon', 'bundle_fold_point_icon', 'union_bg_color', 'more_bg_color', " +
                        "'more_vip_page_bg_color', 'more_vip_bg_color', 'more_vip_buy_btn_text_color', 'more_vip_buy_btn_left_gradient_bg_color', " +

                        "'more_vip_buy_btn_right_gradient_bg_color', 'color_paytype_subtitle_single', 'color_paytype_openmore', " +

                        "'color_paytype_thirdtitle', 'color_paytype_subtitle', 'color_paytype_thirdtitle_highlight', " +
                        "'color_paytype_title', 'color_paytype_thirdtitle_single', 'pay_btn_color_2', 'pay_btn_color_3', " +
                        "'pay_btn_color_1', 'detail_text_color', 'pay_btn_text_color', 'color_detail_pannel_price_text'," +
                        " 'color_bottom_detail_back', 'color_detail_pannel_hint_text', 'pay_price_color'";
    }


    /**
     * Display names, position-matched to getKeyString; each is quoted so getOneName can strip the
     * quotes after splitting.
     */
    private String getNameString() {
        return "'收银台1级文案颜色', '收银台2级文案颜色', '收银台3级文案颜色', '收银台分割线颜色', " +
                "'收银台分隔条颜色', '收银台页面背景颜色', '收银台弹框背景色', '用户信息背景色', " +
                "'服务协议/隐私条款背景色', '服务协议/隐私条款字体颜色', '收银台Tab右上角促销角标左渐变色', " +
                "'收银台Tab右上角促销角标右渐变色', '收银台Tab右上角促销角标文案颜色', '收银台右侧箭头Icon', " +
                "'收银台关闭Icon', '更多会员用户信息部分背景Icon', '升级星钻套餐台切换为直接购买Icon', " +
                "'联名卡售卖价/年文案颜色', '联名卡购买按钮文字颜色', '联名卡购买按钮左渐变色', " +
                "'联名卡购买按钮右渐变色', '导航栏标题选中左渐变色', '导航栏标题选中右渐变色', " +
                "'导航栏标题正常颜色', '导航栏相关功能每个菜单背景颜色', '导航栏相关功能文字颜色', " +
                "'收银台TitleBar右侧更多', '收银台TitleBar右侧浮层背景Icon', '收银台金色1级文案颜色（登录/一键注册）', " +
                "'收银台金色2级文案颜色（请登录开通会员）', '用户信息切换账号字体颜色', '用户信息切换账号背景色', " +
                "'促销Banner文字颜色', '促销Banner背景色', '收银台黄金Tab选中标题颜色', " +
                "'收银台黄金Tab未选中标题颜色', '收银台星钻Tab选中标题颜色', '收银台星钻Tab未选中标题颜色', " +
                "'收银台Tab选中Icon', '收银台Tab未选中Icon', '收银台Tab选中选中背景Icon', " +
                "'收银台Tab未选中背景Icon', '收银台Tab选中选中背景Icon', '收银台Tab未选中背景Icon', " +

                "'套餐背景色（选中）', '套餐背景色（选中）', '套餐边框色（选中）', " +

                "'套餐内名称颜色(选中)', '套餐内价格颜色(选中)', '套餐内原价颜色(选中)', " +
                "'套餐内营销文案文字颜色(选中)', '套餐内营销文案背景/边框颜色(选中)', '套餐背景色', " +

                "'套餐边框色', '套餐内标题颜色', '套餐内价格颜色', " +

                "'套餐内原价颜色', '套餐内营销文案文案颜色', '套餐内营销文案背景/边框颜色', " +
                "'升钻收银台，标题/价格颜色', '升级星钻收银台套餐日单价颜色', '选中套餐是气泡背景Icon', " +
                "'选中套餐是气泡颜色', '促销角标背景色左渐变色', '促销角标背景色右渐变色', " +
                "'促销角标文案色左渐变色', '促销角标文案色右渐变色', '套餐台/加价购选中勾选框Icon', " +
                "'套餐台/加价购未选中勾选框Icon', '升级星钻套餐台背景Icon', '升级星钻套餐台向下箭头Icon', " +
                "'支付按钮字体颜色', '支付按钮背景左渐变颜色', '支付按钮背景右渐变颜色', " +

                "'加价展开收起文字颜色', '加价购收起态标题颜色', '加价购收起态价格颜色', " +
                "'加价购展开态背景色（选中）', '加价购展开态背景色', '加价购展开态边框色（选中）', " +
                "'加价购展开态边框色', '加价购展开态标题颜色（选中）', '加价购展开态原价颜色', " +
                "'加价购展开态价格颜色（选中）', '加价购展开态原价颜色（选中）', '加价购标题右侧展开箭头Icon', " +
                "'加价购折叠状态下背景Icon', '加价购折叠状态下点Icon', '联名卡背景色', " +
                "'更多会员背景色', '更多会员页面背景色', '更多会员每个会员类型背景色', " +
                "'更多会员购买按钮文案颜色', '更多会员购买按钮左渐变颜色', '更多会员购买按钮右渐变颜色', " +
                "'支付方式颜色配置-单点收银台-副标题', '支付方式颜色配置-全/半屏会员收银台-展开更多', '支付方式颜色配置-全/半屏会员收银台-子标题', " +
                "'支付方式颜色配置-全/半屏会员收银台-副标题', '支付方式颜色配置-全/半屏会员收银台-高亮标题', '支付方式颜色配置-全/半屏会员收银台-主标题', " +
                "'支付方式颜色配置-单点收银台-子标题', '底部结算支付按钮，结束背景色', '底部结算，明细文字颜色', " +
                "'底部结算支付按钮，起始背景色', '明细浮层，支付方式和优惠券的优惠价格文字颜色', '底部结算支付按钮，文字颜色', " +
                "'支付明细的价格文字颜色', '底部结算，背景色', '支付明细里的*说明的文字颜色', '价格'";

    }

}
