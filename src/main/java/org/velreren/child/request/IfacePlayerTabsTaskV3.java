/*
 * Builds the URL for the player tabs request: the base address, then the common parameters, then
 * the request parameters when the first argument is a RequestParams. These carry album and episode
 * ids, a fixed child_mode of 1, a language flag, playlist, source, part, episode and data type
 * values, and supported download rates. vip_expired is appended only under the conditions checked
 * in buildRequestUrl. The response type is pinned to String, and request headers come from
 * PlatformUtil's signed parameters.
 */
package org.velreren.child.request;

import android.content.Context;

import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobalStatus;
import logging.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.properties.QYProperties;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.PlatformUtil;

public class IfacePlayerTabsTaskV3 extends CartoonRequestImpl {
    private String getUrl() {
        return "http://cartoon.example/views_bus/3.0/cartoon/player_tabs";
    }

    public IfacePlayerTabsTaskV3() {
        setGenericType(String.class);
    }

    @Override
    public String buildRequestUrl(Context context, Object... params) {
        StringBuffer sb = new StringBuffer(getUrl());
        CartoonUrlParamTools.appendCommonParams(sb);
        // With any other argument shape, the URL holds only the base address and common
        // parameters.
        if (!StringUtils.isEmptyArray(params, 1) && (params[0] instanceof PlayerTabsRequest4Cartoon.RequestParams)) {
            PlayerTabsRequest4Cartoon.RequestParams requestParams = (PlayerTabsRequest4Cartoon.RequestParams) params[0];
            int lang;
            sb.append("&").append("album_id").append("=").append(requestParams.album_id).append("&").append("tv_id").append("=").append(requestParams.tv_id).append("&").append("child_mode").append("=").append(1).append("&").append("dm_lang").append("=");
            // dm_lang is 1 when the ENGLISH_MODE_SWITCH preference is true and 0 otherwise,
            // including when it was never set.
            if (SPUtils.getBoolean(CartoonGlobalContext.getAppContext(), "ENGLISH_MODE_SWITCH", false)) {
                lang = 1;
            } else {
                lang = 0;
            }
            // dl_res is empty when the system core is in use; otherwise it carries the rates the
            // download controller reports.
            sb.append(lang).append("&").append("plist_id").append("=").append(requestParams.plist_id).append("&").append("fromtype").append("=").append(requestParams.fromtype).append("&").append("page_part").append("=").append(requestParams.part).append("&").append("plt_episode").append("=").append(requestParams.plt_episode).append("&").append("need_data_type=").append(requestParams.need_data_type).append("&").append("dl_res").append("=").append(DLController.getInstance().checkIsSystemCore() ? "" : DLController.getInstance().getSupportedRates()).append("&").append("plt_full").append("=").append(requestParams.plt_full);
            // audio_play_ids is sent only for need_data_type 4.
            if (requestParams.need_data_type == 4) {
                sb.append("&").append("audio_play_ids").append("=").append(requestParams.audio_play_ids);
            }
            // vip_expired is added when the reminder preference is true, which is the default, or
            // in the TW area mode, or on a pad client.
            if (SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "IS_NEED_SHOW_VIP_EXPIRATION_TIME_REMINDER", true) || ModeContext.getAreaMode() == AreaMode.Mode.TW || QYProperties.isClientPad()) {
                String vipDeadline = getVipDeadlineFormatted();
                DebugLog.d(getClass().getName(), "this vip deadline is :" + vipDeadline);
                sb.append("&").append("vip_expired").append("=").append(vipDeadline);
            }
        }
        DebugLog.e("xiaoming", "视频：下半屏数据 3.0 player_tabs" + sb);
        return sb.toString();
    }

    @Override
    public void setGenericType(Class clazz) {
        super.setGenericType(String.class);
    }

    /**
     * A null deadline becomes ""; a value shaped like year年month月day日 is parsed and re-rendered
     * with dashes, and anything else is returned as is.
     */
    private String getVipDeadlineFormatted() {
        String vipDeadline = CartoonPassportUtils.getVipDeadline();
        if (vipDeadline == null) {
            vipDeadline = "";
        }
        try {
            if (vipDeadline.matches("^(\\d{4})年(\\d{1,2})月(\\d{1,2})日$")) {
                Date date = new SimpleDateFormat("yyyy年mm月dd日").parse(vipDeadline);
                vipDeadline = new SimpleDateFormat("yyyy-mm-dd").format(date);
            }
        } catch (ParseException e) {
            DebugLog.d(getClass().getName(), "deadline couldn't be format, it is : " + vipDeadline);
            e.printStackTrace();
        }
        return vipDeadline;
    }

    @Override
    public Map getRequestHeader() {
        return PlatformUtil.getSignedParams(CartoonGlobalContext.getAppContext());
    }
}
