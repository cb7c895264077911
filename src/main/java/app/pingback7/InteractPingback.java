/*
 * Builds and sends interaction-marketing pingbacks for clicks, cover shows and block shows, then
 * writes a debug log line that checks which fields were filled. The parameter-based senders fill a
 * PingbackBuilder; its build() flattens the values into PingbackParams.params, which sendPingback
 * sends with "20" and sendBlockPingbacks sends with "21" and then "36". The show senders instead
 * read the codes from an ActShowResponse, assemble the map themselves and pass rpage and block as
 * arguments to PingbackFactory.createWithPosition. Every public sender sends first and logs
 * afterwards, through logClickDetail or logBlockDetail.
 */
package app.pingback7;

import android.text.TextUtils;

import app.pingback5.PingbackFactory;
import app.util8.AppUtils;
import com.iqiyi.valdetro.model.ActShowResponse;
import logging.Logger2;
import vip.response.Pingback2;

import java.util.HashMap;
import java.util.Map;

/**
 * 互动营销Pingback数据
 */
public class InteractPingback {

    /**
     * Sends one "20" click pingback and then logs it. A null tcPingback becomes four empty
     * strings, which the PingbackParams constructor skips, so e, bkt, r_area and ext are left out
     * rather than sent blank. The log gets the raw page and block arguments, not the defaulted
     * rpage and block that are actually sent.
     */
    public static void sendClickPingback(String page, String block,
                                         String coverbtn, String interactId,
                                         String strategyCode, String coverCode,
                                         String fc, String fv,
                                         Pingback2 tcPingback, Map<String, String> extraParams) {
        PingbackParams params = new PingbackParams.PingbackBuilder()
                .setPage(page)//rpage
                .setBlock(block)//block
                .setRseat(coverbtn)//coverbtn
                .setInterPosiCode(interactId)//interactId
                .setStrategyCode(strategyCode)//strategyCode
                .setCoverCode(coverCode)//coverCode
                .setFc(fc)//fc
                .setFv(fv)//fv
                .setEventValue(tcPingback != null ? tcPingback.event : "")// tcPingback.e
                .setBucket(tcPingback != null ? tcPingback.bucket : "")// tcPingback.bkt
                .setArea(tcPingback != null ? tcPingback.area : "")// tcPingback.r_area
                .setExtra(tcPingback != null ? tcPingback.extra : "")// tcPingback.ext
                .setParams(extraParams)//单元个性化参数
                .build();

        sendPingback(params);//发送点击pingback

        // s2, s3 and s4 are read from extraParams only for the log. With a null map they are empty
        // strings, which make the log tag "X_" when rpage is "half_ply" or "full_ply".
        logClickDetail(page, block, coverbtn, interactId, strategyCode, coverCode,
                extraParams != null ? extraParams.get("s2") : "",
                extraParams != null ? extraParams.get("s3") : "",
                extraParams != null ? extraParams.get("s4") : "",
                fc, fv);
    }

    /**
     * Same flow as sendClickPingback without fv. The builder's fv stays null, so no fv key is sent
     * unless extraParams carries one, and the log prints fv as an empty string.
     */
    public static void sendClickPingbackSimple(String page, String block,
                                               String coverbtn, String interactId,
                                               String strategyCode, String coverCode,
                                               String fc,
                                               Pingback2 tcPingback, Map<String, String> extraParams) {
        PingbackParams params = new PingbackParams.PingbackBuilder()
                .setPage(page)//rpage
                .setBlock(block)//block
                .setRseat(coverbtn)//coverbtn
                .setInterPosiCode(interactId)//interactId
                .setStrategyCode(strategyCode)//strategyCode
                .setCoverCode(coverCode)//coverCode
                .setFc(fc)//fc
                .setEventValue(tcPingback != null ? tcPingback.event : "")// tcPingback.e
                .setBucket(tcPingback != null ? tcPingback.bucket : "")// tcPingback.bkt
                .setArea(tcPingback != null ? tcPingback.area : "")// tcPingback.r_area
                .setExtra(tcPingback != null ? tcPingback.extra : "")// tcPingback.ext
                .setParams(extraParams)//单元个性化参数
                .build();

        sendPingback(params);//发送点击pingback

        logClickDetail(page, block, coverbtn, interactId, strategyCode, coverCode,
                extraParams != null ? extraParams.get("s2") : "",
                extraParams != null ? extraParams.get("s3") : "",
                extraParams != null ? extraParams.get("s4") : "",
                fc, "");
    }

    /**
     * A null params sends nothing. The entries are copied into a fresh HashMap, so
     * PingbackFactory.createAct receives a different map object than params.params.
     */
    public static void sendPingback(PingbackParams params) {
        if (params != null) {
            Map<String, String> paramsMap = new HashMap<>();
            if (params.params != null) {
                paramsMap.putAll(params.params);
            }
            PingbackFactory.createAct("20", paramsMap).send();
        }
    }

    /**
     * Debug-only summary of a click or show event. Every value is printed. The tag starts with
     * "X_" when any required value is null or empty, and with "OK_" otherwise. fv is printed but
     * never required.
     */
    private static void logClickDetail(String rpage, String block,
                                       String rseat, String interPosiCode,
                                       String strategyCode, String coverCode,
                                       String s2, String s3, String s4,
                                       String fc, String fv) {
        if (!Logger2.isDebugEnabled()) {
            return;
        }
        // s2, s3 and s4 are printed and required only for rpage "half_ply" or "full_ply". For any
        // other rpage, including null, they are neither printed nor checked.
        if ("half_ply".equals(rpage) || "full_ply".equals(rpage)) {
            String msg = "\nrpage：" + rpage
                    + "\nblock：" + block
                    + "\nrseat：" + rseat
                    + "\ninter_posi_code：" + interPosiCode
                    + "\nstrategy_code：" + strategyCode
                    + "\ncover_code：" + coverCode
                    + "\ns2：" + s2
                    + "\ns3：" + s3
                    + "\ns4：" + s4
                    + "\nfc：" + fc
                    + "\nfv：" + fv;
            // Example: rpage "full_ply" with every code set but s4 empty logs under "X_互动营销_点击".
            // The same values with rpage "qy_home" log under "OK_互动营销_点击", because s4 is not
            // checked in that branch.
            if (AppUtils.isNullOrEmpty(rpage)
                    || AppUtils.isNullOrEmpty(block)
                    || AppUtils.isNullOrEmpty(rseat)
                    || AppUtils.isNullOrEmpty(interPosiCode)
                    || AppUtils.isNullOrEmpty(strategyCode)
                    || AppUtils.isNullOrEmpty(coverCode)
                    || AppUtils.isNullOrEmpty(s2)
                    || AppUtils.isNullOrEmpty(s3)
                    || AppUtils.isNullOrEmpty(s4)
                    || AppUtils.isNullOrEmpty(fc)) {
                Logger2.e("X_互动营销_点击", msg);
            } else {
                Logger2.e("OK_互动营销_点击", msg);
            }
        } else {
            String msg = "\nrpage：" + rpage
                    + "\nblock：" + block
                    + "\nrseat：" + rseat
                    + "\ninter_posi_code：" + interPosiCode
                    + "\nstrategy_code：" + strategyCode
                    + "\ncover_code：" + coverCode
                    + "\nfc：" + fc
                    + "\nfv：" + fv;
            if (AppUtils.isNullOrEmpty(rpage)
                    || AppUtils.isNullOrEmpty(block)
                    || AppUtils.isNullOrEmpty(rseat)
                    || AppUtils.isNullOrEmpty(interPosiCode)
                    || AppUtils.isNullOrEmpty(strategyCode)
                    || AppUtils.isNullOrEmpty(coverCode)
                    || AppUtils.isNullOrEmpty(fc)) {
                Logger2.e("X_互动营销_点击", msg);
            } else {
                Logger2.e("OK_互动营销_点击", msg);
            }
        }
    }

    /**
     * Sends a show pingback for the first cover of the first interface in act. The first argument
     * is "20", the same one click pingbacks use, and coverbtn is passed as the position. When act
     * is null or has no cover data, the map holds only bstp plus extraParams, and the logged codes
     * stay empty strings.
     */
    public static void sendShowPingback(String page, String block,
                                        String coverbtn, ActShowResponse act,
                                        Map<String, String> extraParams) {
        String interactId = "";
        String strategyCode = "";
        String coverCode = "";//第一个封面的cover_code
        String fc = "";
        String fv = "";
        Pingback2 tcPingback = null;
        Map<String, String> paramsMap = new HashMap<>();
        // The interface code, strategy code and first-cover values are read only when the response
        // reports cover data, and all five are put into the map together.
        if (act != null && act.hasCoverDataForFirstInterface()) {
            interactId = act.getFirstInterFaceCode();
            strategyCode = act.getStrategyCodeOfFirstInterface();
            coverCode = act.getFirstCoverCodeOfFirstInterface();
            fc = act.getFcForFirstCover();
            fv = act.getFvForFirstCover();
            paramsMap.put("inter_posi_code", interactId);
            paramsMap.put("strategy_code", strategyCode);
            paramsMap.put("cover_code", coverCode);
            paramsMap.put("fc", fc);
            paramsMap.put("fv", fv);

            // e, bkt, r_area and ext are added only when the first cover carries its own pingback
            // object.
            tcPingback = act.getCoverPingbackForFirstCover();
            if (tcPingback != null) {
                paramsMap.put("e", tcPingback.event);
                paramsMap.put("bkt", tcPingback.bucket);
                paramsMap.put("r_area", tcPingback.area);
                paramsMap.put("ext", tcPingback.extra);
            }
        }
        // bstp is written before extraParams is merged, so a "bstp" key in extraParams replaces
        // "56". The same holds for every other key already in the map.
        paramsMap.put("bstp", "56");
        //单元个性化参数
        if (extraParams != null) {
            paramsMap.putAll(extraParams);
        }
        // An empty block falls back to "qiyue_interact_" plus the interface code. With no cover
        // data that code is still "", which gives plain "qiyue_interact_".
        String blockFinal = block;
        if (TextUtils.isEmpty(blockFinal)) {
            blockFinal = "qiyue_interact_" + interactId;
        }
        // rpage and block travel as arguments rather than map keys. An empty page is sent as
        // "qy_home", while coverbtn is passed unchanged even when null or empty.
        PingbackFactory.createWithPosition("20",
                TextUtils.isEmpty(page) ? "qy_home" : page,
                blockFinal, coverbtn,
                paramsMap).send();

        // Logs through the click checker with blockFinal, so a fallback block counts as present.
        // page is the raw argument, however, so an empty page tags the log "X_" even though
        // "qy_home" was sent.
        logClickDetail(page, blockFinal, coverbtn, interactId, strategyCode, coverCode,
                extraParams != null ? extraParams.get("s2") : "",
                extraParams != null ? extraParams.get("s3") : "",
                extraParams != null ? extraParams.get("s4") : "",
                fc, fv);
    }

    /**
     * Same as sendShowPingback, except that the cover code, fc, fv and cover pingback come from
     * the cover at coverIndex. The interface code and strategy code still come from the first
     * interface.
     */
    public static void sendCoverShowPingback(String page, String block,
                                             String coverbtn, ActShowResponse act,
                                             int coverIndex, Map<String, String> extraParams) {
        String interactId = "";
        String strategyCode = "";
        String coverCode = "";
        String fc = "";
        String fv = "";
        Pingback2 tcPingback = null;
        Map<String, String> paramsMap = new HashMap<>();
        if (act != null && act.hasCoverDataForFirstInterface()) {
            interactId = act.getFirstInterFaceCode();
            paramsMap.put("inter_posi_code", interactId);
            strategyCode = act.getStrategyCodeOfFirstInterface();
            // coverIndex is handed to the ActShowResponse getters without any range check in this
            // method.
            coverCode = act.getWhichCoverCodeOfFirstInterface(coverIndex);
            fc = act.getFcForWhichCover(coverIndex);
            fv = act.getFvForWhichCover(coverIndex);
            paramsMap.put("strategy_code", strategyCode);
            paramsMap.put("cover_code", coverCode);
            paramsMap.put("fc", fc);
            paramsMap.put("fv", fv);

            tcPingback = act.getCoverPingbackForWhichCover(coverIndex);
            if (tcPingback != null) {
                paramsMap.put("e", tcPingback.event);
                paramsMap.put("bkt", tcPingback.bucket);
                paramsMap.put("r_area", tcPingback.area);
                paramsMap.put("ext", tcPingback.extra);
            }
        }
        paramsMap.put("bstp", "56");
        //单元个性化参数
        if (extraParams != null) {
            paramsMap.putAll(extraParams);
        }
        String blockFinal = block;
        if (TextUtils.isEmpty(blockFinal)) {
            blockFinal = "qiyue_interact_" + interactId;
        }
        PingbackFactory.createWithPosition("20",
                TextUtils.isEmpty(page) ? "qy_home" : page,
                blockFinal, coverbtn,
                paramsMap).send();

        logClickDetail(page, blockFinal, coverbtn, interactId, strategyCode, coverCode,
                extraParams != null ? extraParams.get("s2") : "",
                extraParams != null ? extraParams.get("s3") : "",
                extraParams != null ? extraParams.get("s4") : "",
                fc, fv);
    }

    /**
     * Block-show counterpart of sendClickPingback. No rseat is set, the built map goes out twice
     * through sendBlockPingbacks, and logBlockDetail checks the fields.
     */
    public static void sendBlockPingback(String page, String block,
                                         String interactId,
                                         String strategyCode, String coverCode,
                                         String fc, String fv,
                                         Pingback2 tcPingback, Map<String, String> extraParams) {
        PingbackParams params = new PingbackParams.PingbackBuilder()
                .setPage(page)//rpage
                .setBlock(block)//block
                .setInterPosiCode(interactId)//interactId
                .setStrategyCode(strategyCode)//strategyCode
                .setCoverCode(coverCode)//coverCode
                .setFc(fc)//fc
                .setFv(fv)//fv
                .setEventValue(tcPingback != null ? tcPingback.event : "")// tcPingback.e
                .setBucket(tcPingback != null ? tcPingback.bucket : "")// tcPingback.bkt
                .setArea(tcPingback != null ? tcPingback.area : "")// tcPingback.r_area
                .setExtra(tcPingback != null ? tcPingback.extra : "")// tcPingback.ext
                .setParams(extraParams)//单元个性化参数
                .build();

        sendBlockPingbacks(params);//发送区块pingback

        logBlockDetail(page, block, interactId, strategyCode, coverCode,
                extraParams != null ? extraParams.get("s2") : "",
                extraParams != null ? extraParams.get("s3") : "",
                extraParams != null ? extraParams.get("s4") : "",
                fc, fv);
    }

    /**
     * Same flow as sendBlockPingback without fv. No fv key is sent unless extraParams has one, and
     * the log shows fv as "".
     */
    public static void sendBlockPingbackSimple(String page, String block,
                                               String interactId,
                                               String strategyCode, String coverCode,
                                               String fc,
                                               Pingback2 tcPingback, Map<String, String> extraParams) {
        PingbackParams params = new PingbackParams.PingbackBuilder()
                .setPage(page)//rpage
                .setBlock(block)//block
                .setInterPosiCode(interactId)//interactId
                .setStrategyCode(strategyCode)//strategyCode
                .setCoverCode(coverCode)//coverCode
                .setFc(fc)//fc
                .setEventValue(tcPingback != null ? tcPingback.event : "")// tcPingback.e
                .setBucket(tcPingback != null ? tcPingback.bucket : "")// tcPingback.bkt
                .setArea(tcPingback != null ? tcPingback.area : "")// tcPingback.r_area
                .setExtra(tcPingback != null ? tcPingback.extra : "")// tcPingback.ext
                .setParams(extraParams)//单元个性化参数
                .build();

        sendBlockPingbacks(params);//发送区块pingback

        logBlockDetail(page, block, interactId, strategyCode, coverCode,
                extraParams != null ? extraParams.get("s2") : "",
                extraParams != null ? extraParams.get("s3") : "",
                extraParams != null ? extraParams.get("s4") : "",
                fc, "");
    }

    /**
     * Copies params.params once and sends that single HashMap instance with "21" and then with
     * "36". A null params sends neither.
     */
    public static void sendBlockPingbacks(PingbackParams params) {
        if (params != null) {
            Map<String, String> paramsMap = new HashMap<>();
            if (params.params != null) {
                paramsMap.putAll(params.params);
            }
            PingbackFactory.createAct("21", paramsMap).send();
            PingbackFactory.createAct("36", paramsMap).send();
        }
    }

    /**
     * Same rules as logClickDetail, without rseat, under the tags "X_互动营销_区块展示" and
     * "OK_互动营销_区块展示". For "half_ply" and "full_ply" pages, s2, s3 and s4 are printed and required;
     * for other pages they are not.
     */
    private static void logBlockDetail(String rpage, String block,
                                       String interPosiCode,
                                       String strategyCode, String coverCode,
                                       String s2, String s3, String s4,
                                       String fc, String fv) {
        if (!Logger2.isDebugEnabled()) {
            return;
        }
        if ("half_ply".equals(rpage) || "full_ply".equals(rpage)) {
            String msg = "\nrpage：" + rpage
                    + "\nblock：" + block
                    + "\ninter_posi_code：" + interPosiCode
                    + "\nstrategy_code：" + strategyCode
                    + "\ncover_code：" + coverCode
                    + "\ns2：" + s2
                    + "\ns3：" + s3
                    + "\ns4：" + s4
                    + "\nfc：" + fc
                    + "\nfv：" + fv;
            if (AppUtils.isNullOrEmpty(rpage)
                    || AppUtils.isNullOrEmpty(block)
                    || AppUtils.isNullOrEmpty(interPosiCode)
                    || AppUtils.isNullOrEmpty(strategyCode)
                    || AppUtils.isNullOrEmpty(coverCode)
                    || AppUtils.isNullOrEmpty(s2)
                    || AppUtils.isNullOrEmpty(s3)
                    || AppUtils.isNullOrEmpty(s4)
                    || AppUtils.isNullOrEmpty(fc)) {
                Logger2.e("X_互动营销_区块展示", msg);
            } else {
                Logger2.e("OK_互动营销_区块展示", msg);
            }
        } else {
            String msg = "\nrpage：" + rpage
                    + "\nblock：" + block
                    + "\ninter_posi_code：" + interPosiCode
                    + "\nstrategy_code：" + strategyCode
                    + "\ncover_code：" + coverCode
                    + "\nfc：" + fc
                    + "\nfv：" + fv;
            if (AppUtils.isNullOrEmpty(rpage)
                    || AppUtils.isNullOrEmpty(block)
                    || AppUtils.isNullOrEmpty(interPosiCode)
                    || AppUtils.isNullOrEmpty(strategyCode)
                    || AppUtils.isNullOrEmpty(coverCode)
                    || AppUtils.isNullOrEmpty(fc)) {
                Logger2.e("X_互动营销_区块展示", msg);
            } else {
                Logger2.e("OK_互动营销_区块展示", msg);
            }
        }
    }

    /**
     * Block-show version of sendShowPingback. It builds the map and falls back on block in the
     * same way, then sends the map twice, with "21" and then "36", with a null position because no
     * coverbtn exists here.
     */
    public static void sendBlockShowPingback(String page, String block,
                                             ActShowResponse act, Map<String, String> extraParams) {
        String interactId = "";
        String strategyCode = "";
        String coverCode = "";
        String fc = "";
        String fv = "";
        Pingback2 tcPingback = null;
        Map<String, String> paramsMap = new HashMap<>();
        if (act != null && act.hasCoverDataForFirstInterface()) {
            interactId = act.getFirstInterFaceCode();
            strategyCode = act.getStrategyCodeOfFirstInterface();
            coverCode = act.getFirstCoverCodeOfFirstInterface();
            fc = act.getFcForFirstCover();
            fv = act.getFvForFirstCover();
            paramsMap.put("inter_posi_code", interactId);
            paramsMap.put("strategy_code", strategyCode);
            paramsMap.put("cover_code", coverCode);
            paramsMap.put("fc", fc);
            paramsMap.put("fv", fv);

            tcPingback = act.getCoverPingbackForFirstCover();
            if (tcPingback != null) {
                paramsMap.put("e", tcPingback.event);
                paramsMap.put("bkt", tcPingback.bucket);
                paramsMap.put("r_area", tcPingback.area);
                paramsMap.put("ext", tcPingback.extra);
            }
        }
        paramsMap.put("bstp", "56");
        //单元个性化参数
        if (extraParams != null) {
            paramsMap.putAll(extraParams);
        }
        String blockFinal = block;
        if (TextUtils.isEmpty(blockFinal)) {
            blockFinal = "qiyue_interact_" + interactId;
        }
        PingbackFactory.createWithPosition("21",
                TextUtils.isEmpty(page) ? "qy_home" : page,
                blockFinal,
                null,
                paramsMap).send();

        // The same paramsMap instance is passed to this call and to the one above.
        PingbackFactory.createWithPosition("36",
                TextUtils.isEmpty(page) ? "qy_home" : page,
                blockFinal,
                null,
                paramsMap).send();

        logBlockDetail(page, blockFinal, interactId, strategyCode, coverCode,
                extraParams != null ? extraParams.get("s2") : "",
                extraParams != null ? extraParams.get("s3") : "",
                extraParams != null ? extraParams.get("s4") : "",
                fc, fv);
    }

    /**
     * Cover-indexed version of sendBlockShowPingback. The cover code, fc, fv and cover pingback
     * come from coverIndex, while the interface and strategy codes come from the first interface.
     */
    public static void sendCoverBlockShowPingback(String page, String block,
                                                  ActShowResponse act,
                                                  int coverIndex, Map<String, String> extraParams) {
        String interactId = "";
        String strategyCode = "";
        String coverCode = "";
        String fc = "";
        String fv = "";
        Pingback2 tcPingback = null;
        Map<String, String> paramsMap = new HashMap<>();
        if (act != null && act.hasCoverDataForFirstInterface()) {
            interactId = act.getFirstInterFaceCode();
            paramsMap.put("inter_posi_code", interactId);
            strategyCode = act.getStrategyCodeOfFirstInterface();
            coverCode = act.getWhichCoverCodeOfFirstInterface(coverIndex);
            fc = act.getFcForWhichCover(coverIndex);
            fv = act.getFvForWhichCover(coverIndex);
            paramsMap.put("strategy_code", strategyCode);
            paramsMap.put("cover_code", coverCode);
            paramsMap.put("fc", fc);
            paramsMap.put("fv", fv);

            tcPingback = act.getCoverPingbackForWhichCover(coverIndex);
            if (tcPingback != null) {
                paramsMap.put("e", tcPingback.event);
                paramsMap.put("bkt", tcPingback.bucket);
                paramsMap.put("r_area", tcPingback.area);
                paramsMap.put("ext", tcPingback.extra);
            }
        }
        paramsMap.put("bstp", "56");
        //单元个性化参数
        if (extraParams != null) {
            paramsMap.putAll(extraParams);
        }
        String blockFinal = block;
        if (TextUtils.isEmpty(blockFinal)) {
            blockFinal = "qiyue_interact_" + interactId;
        }
        PingbackFactory.createWithPosition("21",
                TextUtils.isEmpty(page) ? "qy_home" : page,
                blockFinal,
                null,
                paramsMap).send();

        PingbackFactory.createWithPosition("36",
                TextUtils.isEmpty(page) ? "qy_home" : page,
                blockFinal,
                null,
                paramsMap).send();

        logBlockDetail(page, blockFinal, interactId, strategyCode, coverCode,
                extraParams != null ? extraParams.get("s2") : "",
                extraParams != null ? extraParams.get("s3") : "",
                extraParams != null ? extraParams.get("s4") : "",
                fc, fv);
    }

    /**
     * Holds the flat map produced from a PingbackBuilder. Instances come only from
     * PingbackBuilder.build(), because the constructor is private.
     */
    public static class PingbackParams {
        /**
         * Set once, by the constructor, to a non-null map; sendPingback and sendBlockPingbacks
         * read it.
         */
        public Map params;

        /**
         * Keys are written in a fixed order: bstp, then rpage and block, then the optional fields,
         * then builder.params. That order decides which value wins when keys clash.
         */
        private PingbackParams(PingbackBuilder builder) {
            Map paramsMap = new HashMap<>();
            // bstp is written first, so builder.params can still overwrite it.
            paramsMap.put("bstp", "56");//手动进行固化

            // rpage is always present. TextUtils.isEmpty treats null and "" alike, so either one
            // becomes "qy_home".
            paramsMap.put("rpage",
                    TextUtils.isEmpty(builder.page) ? "qy_home" : builder.page);
            // block is always present. With no block and interPosiCode "abc", it becomes
            // "qiyue_interact_abc"; if interPosiCode is also null, string concatenation gives
            // "qiyue_interact_null".
            if (!TextUtils.isEmpty(builder.block)) {
                paramsMap.put("block", builder.block);
            } else {
                paramsMap.put("block", "qiyue_interact_" + builder.interPosiCode);
            }
            // Each optional field below is added only when it is non-empty, so an empty value
            // leaves its key out instead of sending it blank.
            if (!TextUtils.isEmpty(builder.rseat)) {
                paramsMap.put("rseat", builder.rseat);
            }
            if (!TextUtils.isEmpty(builder.interPosiCode)) {
                paramsMap.put("inter_posi_code", builder.interPosiCode);
            }
            if (!TextUtils.isEmpty(builder.strategyCode)) {
                paramsMap.put("strategy_code", builder.strategyCode);
            }
            if (!TextUtils.isEmpty(builder.coverCode)) {
                paramsMap.put("cover_code", builder.coverCode);
            }
            if (!TextUtils.isEmpty(builder.fc)) {
                paramsMap.put("fc", builder.fc);
            }
            if (!TextUtils.isEmpty(builder.fv)) {
                paramsMap.put("fv", builder.fv);
            }
            if (!TextUtils.isEmpty(builder.eventValue)) {
                paramsMap.put("e", builder.eventValue);
            }
            if (!TextUtils.isEmpty(builder.bucket)) {
                paramsMap.put("bkt", builder.bucket);
            }
            if (!TextUtils.isEmpty(builder.area)) {
                paramsMap.put("r_area", builder.area);
            }
            if (!TextUtils.isEmpty(builder.extra)) {
                paramsMap.put("ext", builder.extra);
            }
            // Caller parameters are merged last and win on any clash, including bstp, rpage and
            // block.
            if (builder.params != null) {
                paramsMap.putAll(builder.params);
            }
            this.params = paramsMap;
        }

        /**
         * Collects values through chained setters, each of which stores its argument unchanged and
         * returns this. All defaults and empty-value filtering happen later, in the PingbackParams
         * constructor.
         */
        public static class PingbackBuilder {
            private String page;
            private String block;
            private String rseat;
            private String interPosiCode;
            private String strategyCode;
            private String coverCode;
            private String fc;
            private String fv;
            private String eventValue;
            private String bucket;
            private String area;
            private String extra;
            /**
             * Kept by reference until build(), which copies the entries into a new map. Later
             * changes to the caller's map therefore do not reach a PingbackParams that has already
             * been built.
             */
            private Map<String, String> params;

            public PingbackBuilder() {
            }

            /**
             * Can be called more than once; each call builds a new PingbackParams from the
             * builder's current values.
             */
            public PingbackParams build() {
                return new PingbackParams(this);
            }

            public PingbackParams.PingbackBuilder setBlock(String block) {
                this.block = block;
                return this;
            }

            public PingbackParams.PingbackBuilder setRseat(String rseat) {
                this.rseat = rseat;
                return this;
            }

            public PingbackParams.PingbackBuilder setInterPosiCode(String interPosiCode) {
                this.interPosiCode = interPosiCode;
                return this;
            }

            public PingbackParams.PingbackBuilder setStrategyCode(String strategyCode) {
                this.strategyCode = strategyCode;
                return this;
            }

            public PingbackParams.PingbackBuilder setCoverCode(String coverCode) {
                this.coverCode = coverCode;
                return this;
            }

            public PingbackParams.PingbackBuilder setFc(String fc) {
                this.fc = fc;
                return this;
            }

            public PingbackParams.PingbackBuilder setFv(String fv) {
                this.fv = fv;
                return this;
            }

            public PingbackParams.PingbackBuilder setEventValue(String eventValue) {
                this.eventValue = eventValue;
                return this;
            }

            public PingbackParams.PingbackBuilder setBucket(String bucket) {
                this.bucket = bucket;
                return this;
            }

            public PingbackParams.PingbackBuilder setExtra(String extra) {
                this.extra = extra;
                return this;
            }

            public PingbackParams.PingbackBuilder setParams(Map<String, String> params) {
                this.params = params;
                return this;
            }

            public PingbackParams.PingbackBuilder setPage(String page) {
                this.page = page;
                return this;
            }

            public PingbackParams.PingbackBuilder setArea(String area) {
                this.area = area;
                return this;
            }
        }
    }

}
