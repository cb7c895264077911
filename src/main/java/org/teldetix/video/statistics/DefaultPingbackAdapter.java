/*
 * Default pingback sender. send2 switches on the URL type and issues a raw HTTP request, a QoS
 * pingback, or a Pingback built from the parameter map. Several types share applyPingbackOptions.
 * It rewrites t for page types -1 and -2, turns force_send, delay and batch into delivery options
 * and strips them, then sends the map, or routes upgrade_* maps to act pingbacks with a fixed t. A
 * map carrying hashCode is merged over its cachedParams entry first. Maps passed in are modified
 * in place.
 */
package org.teldetix.video.statistics;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import app.common.pingback.CommonParams;
import app.pingback5.PingbackFactory;
import app.playernetwork.facade.RequestFacade;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.teldetix.video.playernetwork.httprequest.Request2;
import org.velreren.android.pingback.Pingback;
import org.velreren.context.QyContext;

class DefaultPingbackAdapter extends AbstractPingbackAdapter {
    /**
     * Base parameter maps keyed by the hashCode value of a pingback map. The incoming map is put
     * after the cached entry, so its keys win.
     */
    private HashMap<String, HashMap> cachedParams = new HashMap();

    public DefaultPingbackAdapter() {
    }

    /**
     * Only a t of -1 or -2 is replaced with a fixed string. Any other pageType leaves the map
     * unchanged, and a null map is ignored.
     */
    private void applyTypeOverride(int pageType, Map<String, String> params) {
        if (params != null) {
            // 只对t为-1和-2替换为固定的t值
            if (-1 == pageType) {
                params.remove("t");
                params.put("t", "ex_site_vv");
            } else if (-2 == pageType) {
                params.remove("t");
                params.put("t", "2ndscreen_050909");
            }
        }
    }

    private void applyPingbackOptions(Pingback pingback, HashMap<String, String> params) {
        // t is parsed back from the map, falling back to 0, which applyTypeOverride leaves alone.
        int pageType = StringUtils.toInt(params.get("t"), 0);

        applyTypeOverride(pageType, params);

        // force_send must equal exactly "true" to make the pingback guaranteed. The key is removed
        // either way, so it is never sent as a parameter.
        if (params.containsKey("force_send")) {
            if (!StringUtils.isNullOrEmpty(params.get("force_send")) && params.get("force_send").equals("true")) {
                pingback.setGuaranteed(true);
            }
            params.remove("force_send");
        }

        if (params.containsKey("delay")) {
            String delayStr = params.get("delay");
            // Only a positive delay is applied, in seconds. "0", negative values and text that
            // does not parse are dropped along with the key.
            int delay = StringUtils.toInt(delayStr, 0);
            if (delay > 0) {
                pingback.setDelayTimeSeconds(delay);
            }
            params.remove("delay");
        }

        if (params.containsKey("batch")) {
            // batch is only stripped; its value has no effect.
            params.remove("batch");
        }

        // Maps with any upgrade_* key are skipped here, so those go only through the branches
        // below and are not sent twice.
        if (!CollectionUtils2.isEmpty(params) && !params.containsKey("upgrade_show")
                && !params.containsKey("upgrade_click")
                && !params.containsKey("upgrade_page_show")) {
            addParams(pingback, params);
            pingback.send();
        }

        // Each upgrade branch sends on its own, so several upgrade_* keys set to "upgrade" give
        // several act pingbacks: 22 for page show, 21 for show, 20 for click. A map with an
        // upgrade_* key holding any other value is sent by no branch.
        if (params.containsKey("upgrade_page_show") && "upgrade".equals(params.get("upgrade_page_show"))) {
            params.remove("upgrade_page_show");
            // Common params are filled into the shared map, so later branches see them, along with
            // the earlier removals.
            CommonParams.fillCommonParams(params);
            Pingback createPingback = PingbackFactory.createAct("22", params).setAddNetSecurityParams(true);
            createPingback.send();
        }

        if (params.containsKey("upgrade_show") && "upgrade".equals(params.get("upgrade_show"))) {
            params.remove("upgrade_show");
            CommonParams.fillCommonParams(params);
            Pingback createPingback = PingbackFactory.createAct("21", params).setAddNetSecurityParams(true);
            createPingback.send();
        }

        if (params.containsKey("upgrade_click") && "upgrade".equals(params.get("upgrade_click"))) {
            params.remove("upgrade_click");
            CommonParams.fillCommonParams(params);
            Pingback createPingback = PingbackFactory.createAct("20", params).setAddNetSecurityParams(true);
            createPingback.send();
        }
    }

    /**
     * Debug-logs t, rpage, block and rseat only when the configured type string contains this t as
     * a substring. For example, t "2" matches "21,22".
     */
    private void logPingback(Map<String, String> params) {
        if (params != null) {
            String pageType = params.get("t");
            String rpage = params.get("rpage");
            String block = params.get("block");
            String rseat = params.get("rseat");
            String types = PlayerSwitchHelper.getPlayerPingbackWriteLogType();
            if (types != null && pageType != null && types.contains(pageType)) {
                PlayerSdkLog.d("PLAY_SDK_PINGBACK", "t:", pageType, "; rpage:", rpage, "; block:", block, "; rseat:", rseat);
            }
        }
    }

    /**
     * Sends one act pingback whose t comes from the map. When hashCode is present, a copy merged
     * over the cached entry is sent instead. An empty map sends nothing.
     */
    private void sendWithCache(HashMap<String, String> tempParams) {
        if (!CollectionUtils2.isEmpty(tempParams)) {
            String pageType = tempParams.get("t");
            Pingback pingback;
            if (cachedParams != null && tempParams.containsKey("hashCode")) {
                HashMap<String, String> params = new HashMap();
                HashMap<String, String> cached = cachedParams.get(tempParams.get("hashCode"));
                if (cached != null) {
                    params.putAll(cached);
                }
                params.putAll(tempParams);
                pingback = PingbackFactory.createAct(pageType, params).setAddNetSecurityParams(true);
            } else {
                pingback = PingbackFactory.createAct(pageType, tempParams).setAddNetSecurityParams(true);
            }
            // Exactly "true" marks the pingback guaranteed, and the key is then removed from
            // tempParams.
            if (tempParams.containsKey("force_send")) {
                if (!StringUtils.isNullOrEmpty(tempParams.get("force_send")) && tempParams.get("force_send").equals("true")) {
                    pingback.setGuaranteed(true);
                }
                tempParams.remove("force_send");
            }
            pingback.send();
        }
    }

    /**
     * Sends the map as an act pingback under its own t unless the map is empty or holds an
     * upgrade_* key.
     */
    private void sendDefault(HashMap<String, String> params) {
        if (!CollectionUtils2.isEmpty(params) && !params.containsKey("upgrade_show")
                && !params.containsKey("upgrade_click")
                && !params.containsKey("upgrade_page_show")) {
            PingbackFactory.createAct(params.get("t"), params).setAddNetSecurityParams(true).send();
        }
    }

    /**
     * Copies every entry into the pingback. Nothing happens if either argument is null.
     */
    private void addParams(Pingback pingback, HashMap<String, String> params) {
        if (pingback != null && params != null) {
            for(Map.Entry<String, String> entry : params.entrySet()) {
                pingback.addParam(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void send2(final AbstractPingbackAdapter.PingbackUrlType pingbackUrlType, HashMap<String, String> pingbackParams) {
        // Each case sends its own pingback or returns.
        Pingback pingback = null;
        switch (pingbackUrlType) {
            case LIULIANGBAO:
                // Requires a non-empty url entry. Only that url is requested, after placeholder
                // replacement, and other entries are unused.
                if (pingbackParams != null && pingbackParams.containsKey("url")) {
                    String url = pingbackParams.get("url");
                    if (!TextUtils.isEmpty(url)) {
                        String actlogUrl = CommonParams.replaceOaidPlaceholders(url);

                        // Both the request class and disableAutoAddParams keep automatic
                        // parameters off, and the response is typed as String.
                        final Request2<String> liuliangbaoRequest = new NoAutoParamsRequest<>();
                        liuliangbaoRequest.setRequestUrl(actlogUrl);
                        liuliangbaoRequest.setGenericType(String.class);
                        liuliangbaoRequest.disableAutoAddParams();
                        RequestFacade.sendRequest2(liuliangbaoRequest);
                    }
                }
                break;
            case QOS:
                // The map goes to the QoS pingback unchanged, with no control keys stripped.
                PingbackFactory.createQos11("plycomm", pingbackParams, 3000L).send();
                break;

            case LONGYUAN:
                pingback = Pingback.instantPingback();//初始化打点对象
                // Same option handling as applyPingbackOptions but without the upgrade_* checks,
                // so every remaining entry, upgrade keys included, is added and sent.
                int t = StringUtils.toInt(pingbackParams.get("t"), 0);

                applyTypeOverride(t, pingbackParams);

                if (pingbackParams.containsKey("force_send")) {
                    if (!StringUtils.isNullOrEmpty(pingbackParams.get("force_send")) && pingbackParams.get("force_send").equals("true")) {
                        pingback.setGuaranteed(true);
                    }
                    pingbackParams.remove("force_send");
                }

                if (pingbackParams.containsKey("delay")) {
                    String delayStr = pingbackParams.get("delay");
                    int delay = StringUtils.toInt(delayStr, 0);
                    if (delay > 0) {
                        pingback.setDelayTimeSeconds(delay);
                    }
                    pingbackParams.remove("delay");
                }

                if (pingbackParams.containsKey("batch")) {
                    pingbackParams.remove("batch");
                }

                addParams(pingback, pingbackParams);
                pingback.send();
                break;

            // Goes through applyPingbackOptions with its own base url, so upgrade_* maps become
            // act pingbacks.
            case LVJING_OR_DOWNLOAD_OR_SHARE_PINGBACK_URL:
                //滤镜、下载、分享打点
                applyPingbackOptions(Pingback.instantPingback().initUrl("http://stats.example/b?"), pingbackParams);
                return;

            case PLAY_ERROR:
                // Entries are added as they are; force_send, delay and batch are not interpreted
                // and would be sent as plain parameters.
                pingback = Pingback.instantPingback().initUrl("http://stats.example/v5/mbd/g_play_error?");
                addParams(pingback, pingbackParams);
                pingback.send();
                return;
            case PINGBACK_V2:
                // An empty map breaks out with no sending and no logging.
                if (CollectionUtils2.isEmpty(pingbackParams)) {
                    break;
                }
                // The cached entry is laid under the incoming keys. For example, cached {a:1,b:2}
                // with incoming {b:3} sends {a:1,b:3}.
                if (cachedParams != null && pingbackParams.containsKey("hashCode")) {
                    HashMap<String, String> params = new HashMap();
                    HashMap<String, String> cached = cachedParams.get(pingbackParams.get("hashCode"));
                    if (cached != null) {
                        params.putAll(cached);
                    }
                    params.putAll(pingbackParams);
                    sendWithCache(params);
                } else {
                    sendWithCache(pingbackParams);
                }
                // Logging reads the incoming map, not the merged copy, so cached keys neither pass
                // the filter nor appear in the log.
                logPingback(pingbackParams);
                return;
            case BABEL:
                applyPingbackOptions(Pingback.instantPingback().initUrl("http://stats.example/act?"), pingbackParams);
                return;

            case LONGYUAN_ALT:
                pingback = Pingback.instantPingback().initUrl("http://stats.example/v5/alt/act?");
                // This case checks for a null map before the hashCode lookup. With hashCode
                // present, the merged copy has its control keys stripped and the caller's map is
                // left untouched.
                if (cachedParams != null && pingbackParams != null && pingbackParams.containsKey("hashCode")) {
                    HashMap<String, String> params = new HashMap();
                    HashMap<String, String> cached = cachedParams.get(pingbackParams.get("hashCode"));
                    if (cached != null) {
                        params.putAll(cached);
                    }
                    params.putAll(pingbackParams);
                    applyPingbackOptions(pingback, params);
                } else {
                    applyPingbackOptions(pingback, pingbackParams);
                }
                logPingback(pingbackParams);
                return;
            // RECOMMEND, CAST and PINGBACK_V1 land here and send nothing.
            default:
                return;
        }


    }
}
