/*
 * Builds the GET URL for the player tabs endpoint from the base path, the default parameters from
 * UrlParamBuilder, and then fields taken from a TabsParams argument and a few preferences. The
 * request body carries only signature parameters, and the response type stays String whatever a
 * caller sets. vipDeadline supplies the optional vip_expired value.
 */
package app.url3;

import android.content.Context;

import app.ads.CartoonApi;
import app.player.setup.DownloadController;
import app.url2.UrlParamBuilder;
import app.util6.TextHelper;
import app.utils.SharedPrefs;
import app.compat.CompatFlags;
import app.mode.PrefsStore;
import logging.DebugLog;
import app.globals.AppContext;
import player.tabs.PlayerTabsRequester;
import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.context.mode.LocaleInfo;
import com.velreren.video.child.httpmanager.SignatureHelper;
import com.velreren.video.child.passport.CartoonPassportUtils;

import lanmetra.RequestParams;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

public class TabsUrlBuilder extends RequestParams {

    public TabsUrlBuilder() {
        setResponseClass(String.class);
    }

    private String baseUrl() {
        return CartoonApi.baseUrl() + "views_plt/player/player_tabs_knowledge";
    }

    @Override
    public void setResponseClass(Class responseType) {
        // Ignores the argument, so the constructor's call and any later one both leave String as
        // the response class.
        super.setResponseClass(String.class);
    }

    private String vipDeadline() {
        // The value comes from CartoonPassportUtils.getUserPhone, and null is treated as empty.
        String deadline = CartoonPassportUtils.getUserPhone();
        if (null == deadline) {
            deadline = "";
        }

        try {
            // XXXX年XX月XX日
            if (deadline.matches("^(\\d{4})年(\\d{1,2})月(\\d{1,2})日$")) {
                DateFormat original = new SimpleDateFormat("yyyy年mm月dd日");
                SimpleDateFormat after = new SimpleDateFormat("yyyy-mm-dd");

                deadline =  after.format(original.parse(deadline));
                return deadline;
            } else {
                return deadline;
            }
        } catch (ParseException e) {
            // On a parse failure the unchanged string is logged and returned, so the URL still
            // gets a value.
            DebugLog.debug(getClass().getName(), "deadline couldn't be format, it is : " + deadline);
            e.printStackTrace();

            return deadline;
        }
    }

    @Override
    public String buildUrl(Context context, Object... paramsList) {
        StringBuffer sb = new StringBuffer(baseUrl());

        // 添加默认参数
        UrlParamBuilder.appendDefaultParams(sb);

        // 检查传入参数
        if (!TextHelper.isObjectArrayShorterThan(paramsList, 1)) {
            // Only the first argument is read, and only a TabsParams adds fields; otherwise the
            // URL carries just the base and default parameters.
            Object params = paramsList[0];

            if (params instanceof PlayerTabsRequester.TabsParams) {
                PlayerTabsRequester.TabsParams param = (PlayerTabsRequester.TabsParams) params;

                sb.append("&").append("album_id").append("=").append(param.albumId);
                sb.append("&").append("tv_id").append("=").append(param.tvId);

                sb.append("&").append("child_mode").append("=").append(1);

                final boolean isSupportEnglishDanmaku = PrefsStore.getBoolean(AppContext.getContext(),
                        "ENGLISH_MODE_SWITCH", false);

                // The ENGLISH_MODE_SWITCH preference, false when unset, is sent as 1 or 0.
                sb.append("&").append("dm_lang").append("=").append(isSupportEnglishDanmaku ? 1 : 0);

                sb.append("&").append("plist_id").append("=").append(param.playlistId);

                sb.append("&").append("fromtype").append("=").append(param.fromType);
                sb.append("&").append("page_part").append("=").append(param.pagePart);
                sb.append("&").append("plt_episode").append("=").append(param.episode);
                sb.append("&").append("need_data_type=").append(param.needDataType);

                // When DownloadController reports the system core, dl_res is sent empty; otherwise
                // it carries the config version.
                sb.append("&").append("dl_res").append("=")
                        .append(DownloadController.getInstance().isSystemCore() ? "" : DownloadController.getInstance().getConfigVersion());

                // 请求全屏幕数据
                sb.append("&").append("plt_full").append("=").append(param.fullPlay);

                // Type 4 adds the audio play ids and type 6 adds the character id; other types
                // send neither.
                if (param.needDataType == 4) {
                    sb.append("&").append("audio_play_ids").append("=").append(param.audioPlayIds);
                }

                if (param.needDataType == 6) {
                    sb.append("&").append("character_qipuId").append("=").append(param.characterQipuId);
                }

                // The deadline is sent if the reminder preference is on (true when unset) or if
                // either of the other two flags is true.
                if (SharedPrefs.getDefaultBoolean(PlayerGlobals.appContext,
                        "IS_NEED_SHOW_VIP_EXPIRATION_TIME_REMINDER", true)
                        || LocaleInfo.isModeEnabled()
                        || CompatFlags.getFlag()) {
                    final String vipDeadline = vipDeadline();

                    DebugLog.debug(getClass().getName(), "this vip deadline is :" + vipDeadline);

                    sb.append("&").append("vip_expired").append("=").append(vipDeadline);
                }
            }
        }

        // Logs the full URL, parameters included.
        DebugLog.log("devuser", "视频：下半屏数据 3.0 player_tabs" + sb);

        return sb.toString();
    }

    @Override
    public Map getBodyMap() {
        // The body holds only the signature parameters built from the application context.
        return SignatureHelper.buildSignParams(AppContext.getContext());
    }
}
