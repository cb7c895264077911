/*
 * Holds four lookup tables, each filled once by a static initializer when the class is first
 * loaded and read through get. Three map integer codes to Chinese display labels for text
 * languages, audio languages and playback speeds. The fourth maps site-name strings to numeric
 * site ids stored as strings. An absent key yields null, and the two language tables cover
 * different code sets, so each must be checked on its own. Where both tables define a code they
 * name the same language, e.g. 5 is Japanese in each. HashMap keeps no key order, so a caller
 * listing entries must sort them.
 */
package app.pingback;

import java.util.HashMap;
import java.util.Map;

public class MediaConstants {
  /**
   * 语言
   */
  public static final Map<Integer, String> languageNames = new HashMap<>();

  static {
    // -1 is the only non-positive key and exists only in this table, labelled "none"; dialectNames
    // has no -1 entry, so the same lookup there returns null.
    languageNames.put(-1, "无");
    languageNames.put(1, "简体中文");
    languageNames.put(2, "繁体中文");
    languageNames.put(3, "英文(美国)");
    languageNames.put(4, "韩文");
    languageNames.put(5, "日文");
    languageNames.put(6, "法文");
    languageNames.put(7, "俄文");
    // Codes 8 to 17 pair a Chinese script with a second language (simplified with English, Korean,
    // Japanese, French, Russian, then the same five with traditional), and none of these ten codes
    // has an audio counterpart.
    languageNames.put(8, "简体中文-英文");
    languageNames.put(9, "简体中文-韩文");
    languageNames.put(10, "简体中文-日文");
    languageNames.put(11, "简体中文-法文");
    languageNames.put(12, "简体中文-俄文");
    languageNames.put(13, "繁体中文-英文");
    languageNames.put(14, "繁体中文-韩文");
    languageNames.put(15, "繁体中文-日文");
    languageNames.put(16, "繁体中文-法文");
    languageNames.put(17, "繁体中文-俄文");
    languageNames.put(18, "泰文");
    languageNames.put(19, "缅甸文");
    languageNames.put(20, "老挝文");
    languageNames.put(21, "马来文");
    languageNames.put(22, "高棉文");
    languageNames.put(23, "越南文");
    languageNames.put(24, "印尼文");
    languageNames.put(25, "菲律宾文");
    languageNames.put(26, "西班牙文");
    languageNames.put(27, "葡萄牙文");
    languageNames.put(28, "阿拉伯文");
    languageNames.put(29, "印地文");
    languageNames.put(30, "德文");
    languageNames.put(31, "繁中(香港)");
    languageNames.put(32, "泰米尔文");
    languageNames.put(33, "简中(新加坡)");
    languageNames.put(34, "繁中(澳门)");
    languageNames.put(35, "简中(武汉话)");
    languageNames.put(36, "简中(四川话)");
    languageNames.put(37, "简中(陕西话)");
    languageNames.put(38, "简中(闽南语)");
    languageNames.put(39, "简中(上海话)");
    languageNames.put(40, "简中(方言)");
    // 41 is English with no region, separate from 3, which is tied to the United States; 42 to 46
    // add more regional variants and a catch-all.
    languageNames.put(41, "英文");
    languageNames.put(42, "英文(澳大利亚)");
    languageNames.put(43, "英文(爱尔兰)");
    languageNames.put(44, "英文(印度)");
    languageNames.put(45, "英文(南非)");
    languageNames.put(46, "其它英文");
    languageNames.put(47, "法文(加拿大)");
    languageNames.put(48, "法文(瑞士)");
    languageNames.put(49, "法文(卢森堡)");
    languageNames.put(50, "德文(奥地利)");
    languageNames.put(51, "德文(瑞士)");
    languageNames.put(52, "德文(列支敦士登)");
    languageNames.put(53, "德文(卢森堡)");
    languageNames.put(54, "南非文");
    languageNames.put(55, "阿尔巴尼亚文");
    languageNames.put(56, "亚美尼亚文");
    languageNames.put(57, "阿塞拜疆文");
    languageNames.put(58, "白俄罗斯文");
    languageNames.put(59, "波斯尼亚文");
    languageNames.put(60, "保加利亚文");
    languageNames.put(61, "加泰隆文");
    languageNames.put(62, "克罗地亚文");
    languageNames.put(63, "捷克文");
    languageNames.put(64, "丹麦文");
    languageNames.put(65, "荷兰文");
    languageNames.put(66, "爱沙尼亚文");
    languageNames.put(67, "法斯文");
    languageNames.put(68, "芬兰文");
    languageNames.put(69, "盖尔文");
    languageNames.put(70, "希腊文");
    languageNames.put(71, "古吉拉特文");
    languageNames.put(72, "希伯来文");
    languageNames.put(73, "冰岛文");
    languageNames.put(74, "意大利文");
    languageNames.put(75, "意大利文(瑞士)");
    languageNames.put(76, "拉脱维亚文");
    languageNames.put(77, "立陶宛文");
    languageNames.put(78, "马其顿文");
    languageNames.put(79, "蒙古文");
    languageNames.put(80, "挪威文");
    languageNames.put(81, "波兰文");
    languageNames.put(82, "旁遮普文");
    languageNames.put(83, "罗马尼亚文");
    languageNames.put(84, "塞尔维亚文");
    languageNames.put(85, "信德文");
    languageNames.put(86, "斯洛伐克文");
    languageNames.put(87, "斯洛文尼亚文");
    languageNames.put(88, "索马里文");
    languageNames.put(89, "斯瓦西里文");
    languageNames.put(90, "瑞典文");
    languageNames.put(91, "鞑靼文");
    languageNames.put(92, "土耳其文");
    languageNames.put(93, "乌克兰文");
    languageNames.put(94, "乌尔都文");
    languageNames.put(95, "威尔士文");
    languageNames.put(96, "意第绪文");
    languageNames.put(97, "约鲁巴文");
    languageNames.put(98, "匈牙利文");
    // Codes 99 to 102 label commentary tracks rather than languages and 103 is the general
    // fallback; dialectNames uses the same numbers for these five.
    languageNames.put(99, "导演解说");
    languageNames.put(100, "演员解说");
    languageNames.put(101, "影评解说");
    languageNames.put(102, "其它解说");
    languageNames.put(103, "其它文字");
  }

  /**
   * 语音语言
   */
  public static final Map<Integer, String> dialectNames = new HashMap<>();

  static {
    // Numbering follows languageNames, but here 1 and 2 name spoken forms (Mandarin and Cantonese)
    // where the text table names the two Chinese scripts.
    dialectNames.put(1, "普通话");
    dialectNames.put(2, "粤语");
    dialectNames.put(3, "英语(美国)");
    dialectNames.put(4, "韩语");
    dialectNames.put(5, "日语");
    dialectNames.put(6, "法语");
    dialectNames.put(7, "俄语");
    // Keys jump from 7 to 18 because the bilingual codes 8 to 17 have no spoken form; get returns
    // null for them.
    dialectNames.put(18, "泰语");
    dialectNames.put(19, "缅甸语");
    dialectNames.put(20, "老挝语");
    dialectNames.put(21, "马来语");
    dialectNames.put(22, "高棉语");
    dialectNames.put(23, "越南语");
    dialectNames.put(24, "印尼语");
    dialectNames.put(25, "菲律宾语");
    dialectNames.put(26, "西班牙语");
    dialectNames.put(27, "葡萄牙语");
    dialectNames.put(28, "阿拉伯语");
    dialectNames.put(29, "印地语");
    dialectNames.put(30, "德语");
    // 31 and 34 name Cantonese here, while the same codes in languageNames name traditional
    // Chinese for the matching region.
    dialectNames.put(31, "粤语(香港)");
    dialectNames.put(32, "泰米尔语");
    dialectNames.put(33, "汉语(新加坡)");
    dialectNames.put(34, "粤语(澳门)");
    dialectNames.put(35, "武汉话");
    dialectNames.put(36, "四川话");
    dialectNames.put(37, "陕西话");
    dialectNames.put(38, "闽南语");
    dialectNames.put(39, "上海话");
    dialectNames.put(40, "汉语(方言)");
    dialectNames.put(41, "英语");
    dialectNames.put(42, "英语(澳大利亚)");
    dialectNames.put(43, "英语(爱尔兰)");
    dialectNames.put(44, "英语(印度)");
    dialectNames.put(45, "英语(南非)");
    dialectNames.put(46, "其它英语");
    dialectNames.put(47, "法语(加拿大)");
    dialectNames.put(48, "法语(瑞士)");
    dialectNames.put(49, "法语(卢森堡)");
    dialectNames.put(50, "德语(奥地利)");
    dialectNames.put(51, "德语(瑞士)");
    dialectNames.put(52, "德语(列支敦士登)");
    dialectNames.put(53, "德语(卢森堡)");
    dialectNames.put(54, "南非语");
    dialectNames.put(55, "阿尔巴尼亚语");
    dialectNames.put(56, "亚美尼亚语");
    dialectNames.put(57, "阿塞拜疆语");
    dialectNames.put(58, "白俄罗斯语");
    dialectNames.put(59, "波斯尼亚语");
    dialectNames.put(60, "保加利亚语");
    dialectNames.put(61, "加泰隆语");
    dialectNames.put(62, "克罗地亚语");
    dialectNames.put(63, "捷克语");
    dialectNames.put(64, "丹麦语");
    dialectNames.put(65, "荷兰语");
    dialectNames.put(66, "爱沙尼亚语");
    dialectNames.put(67, "法斯语");
    dialectNames.put(68, "芬兰语");
    dialectNames.put(69, "盖尔语");
    dialectNames.put(70, "希腊语");
    dialectNames.put(71, "古吉拉特语");
    dialectNames.put(72, "希伯来语");
    dialectNames.put(73, "冰岛语");
    dialectNames.put(74, "意大利语");
    dialectNames.put(75, "意大利语(瑞士)");
    dialectNames.put(76, "拉脱维亚语");
    dialectNames.put(77, "立陶宛语");
    dialectNames.put(78, "马其顿语");
    dialectNames.put(79, "蒙古语");
    dialectNames.put(80, "挪威语");
    dialectNames.put(81, "波兰语");
    dialectNames.put(82, "旁遮普语");
    dialectNames.put(83, "罗马尼亚语");
    dialectNames.put(84, "塞尔维亚语");
    dialectNames.put(85, "信德语");
    dialectNames.put(86, "斯洛伐克语");
    dialectNames.put(87, "斯洛文尼亚语");
    dialectNames.put(88, "索马里语");
    dialectNames.put(89, "斯瓦西里语");
    dialectNames.put(90, "瑞典语");
    dialectNames.put(91, "鞑靼语");
    dialectNames.put(92, "土耳其语");
    dialectNames.put(93, "乌克兰语");
    dialectNames.put(94, "乌尔都语");
    dialectNames.put(95, "威尔士语");
    dialectNames.put(96, "意第绪语");
    dialectNames.put(97, "约鲁巴语");
    dialectNames.put(98, "匈牙利语");
    dialectNames.put(99, "导演解说");
    dialectNames.put(100, "演员解说");
    dialectNames.put(101, "影评解说");
    dialectNames.put(102, "其它解说");
    dialectNames.put(103, "其它语言");
  }


  /**
   * 倍速
   */
  public static final Map<Integer, String> speedNames = new HashMap<>();
  static {
    // Each key is the speed as a percentage of normal, so key / 100 gives the multiplier: 75 is
    // 0.75x, 125 is 1.25x, 300 is 3x. Only these six values exist; any other, such as 175, yields
    // null.
    speedNames.put(75, "0.75倍速");
    speedNames.put(100, "正常速度");
    speedNames.put(125, "1.25倍速");
    speedNames.put(150, "1.5倍速");
    speedNames.put(200, "2倍速");
    speedNames.put(300, "3倍速");
  }

  /**
   * 视频网站id
   */
  public static final Map<String, String> siteIds;

  static {
    // Unlike the integer tables, keys and values are both strings, and HashMap matches keys
    // case-sensitively, so a lookup must use the exact spelling.
    siteIds = new HashMap<>();
    // Ids run from "1" to "22" with no gaps or repeats, one per key; as strings they order
    // lexically ("10" before "2"), so parse them before comparing numerically.
    siteIds.put("pptv", "1");
    siteIds.put("sohu", "2");
    siteIds.put("youku", "3");
    siteIds.put("tudou", "4");
    siteIds.put("qq", "5");
    siteIds.put("letv", "6");
    siteIds.put("baidu", "7");
    siteIds.put("sina", "8");
    siteIds.put("imgo", "9");
    siteIds.put("m1905", "10");
    siteIds.put("kankan", "11");
    siteIds.put("funshion", "12");
    siteIds.put("wasu", "13");
    siteIds.put("cntv", "14");
    siteIds.put("ifeng", "15");
    // Numeric-looking keys such as "56" and "17173" are site names, not ids; "56" maps to id "16".
    siteIds.put("56", "16");
    // This key alone starts with a capital letter, so its all-lowercase spelling finds nothing.
    siteIds.put("Baomihua", "17");
    siteIds.put("17173", "18");
    siteIds.put("ku6", "19");
    siteIds.put("cztv", "20");
    siteIds.put("bilibili", "21");
    siteIds.put("acfun", "22");
  }
}
