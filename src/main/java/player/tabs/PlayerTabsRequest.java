/*
 * Builds the GET URL and the signed body for the player tabs request, and always reads the
 * response as a String. buildUrl starts from the base URL and shared default parameters. When its
 * first argument is a PlayerTabsRequester.TabsParams, it then adds that object's album, episode,
 * part and data-type fields, plus language, download-core and, under a condition, VIP-expiry
 * values.
 */
package player.tabs;

import android.content.Context;

import app.ads.CartoonApi;
import app.globals.AppContext;
import lanmetra.RequestParams;
import com.velreren.video.child.httpmanager.SignatureHelper;
import com.velreren.video.child.passport.CartoonPassportUtils;
import app.compat.CompatFlags;
import app.player.setup.DownloadController;
import logging.Logger2;
import app.mode.PrefsStore;
import app.utils.SharedPrefs;
import app.url2.UrlParamBuilder;
import app.util6.TextHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.context.mode.LocaleInfo;

public class PlayerTabsRequest extends RequestParams
{

	public PlayerTabsRequest(){
		super();
		setResponseClass(String.class);
	}
	
	protected String getBaseUrl(){
		return CartoonApi.baseUrl() + "views_plt/player/player_tabs";
	}
	/**
	 * 把形如 2017年01月01日 的 deadline 转换成 yyyy-mm-dd 格式，其他形式原样返回
	 */
	private String getVipDeadline(){
		String deadline = CartoonPassportUtils.getVipDeadline();
		// A missing deadline becomes an empty string, so vip_expired is then sent empty.
		if(deadline == null)
			deadline = "";
		try{
			// Only a full-string match of year, month and day written with Chinese unit characters
			// is reparsed. Other text comes back unchanged, and a parse failure is logged and also
			// returns the input.
			if(deadline.matches("^(\\d{4})年(\\d{1,2})月(\\d{1,2})日$")){
				DateFormat src = new SimpleDateFormat("yyyy年mm月dd日");
				DateFormat dst = new SimpleDateFormat("yyyy-mm-dd");
				deadline = dst.format(src.parse(deadline));
			}
		}
		catch (ParseException e){
			Logger2.debug(getClass().getName(), "deadline couldn't be format, it is : " + deadline);
			e.printStackTrace();
		}
		return deadline;
	}

	@Override
	public String buildUrl(Context context, Object... objects) {
		StringBuffer sb = new StringBuffer(getBaseUrl());
		UrlParamBuilder.appendDefaultParams(sb);
		// With no arguments, or a first argument of another type, only the base URL and default
		// parameters are sent.
		if(!TextHelper.isObjectArrayShorterThan(objects, 1)){
			Object param0 = objects[0];
			if(param0 instanceof PlayerTabsRequester.TabsParams){
				PlayerTabsRequester.TabsParams params = (PlayerTabsRequester.TabsParams)param0;

				sb.append("&").append("album_id").append("=").append(params.albumId);
				sb.append("&").append("tv_id").append("=").append(params.tvId);
				sb.append("&").append("child_mode").append("=").append(1);
				// dm_lang is 1 when the English-mode preference is on, else 0.
				sb.append("&").append("dm_lang").append("=").append(PrefsStore.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false) ? 1 : 0);
				sb.append("&").append("plist_id").append("=").append(params.playlistId);
				sb.append("&").append("fromtype").append("=").append(params.fromType);
				sb.append("&").append("page_part").append("=").append(params.pagePart);
				sb.append("&").append("plt_episode").append("=").append(params.episode);

				sb.append("&").append("need_data_type=").append(params.needDataType);
				// dl_res is empty when the system playback core is in use, otherwise the download
				// controller's config version.
				sb.append("&").append("dl_res").append("=").append(DownloadController.getInstance().isSystemCore() ? "" : DownloadController.getInstance().getConfigVersion());
                sb.append("&").append("plt_full").append("=").append(params.fullPlay);

                // needDataType 4 adds audio ids and 6 adds a character id; for example
                // needDataType 4 with audioPlayIds "a,b" appends &audio_play_ids=a,b.
                if(params.needDataType == 4){
                    sb.append("&").append("audio_play_ids").append("=").append(params.audioPlayIds);
                }
				if (params.needDataType == 6) {
					sb.append("&").append("character_qipuId").append("=").append(params.characterQipuId);
				}

				// 按条件附带会员到期时间
				if(SharedPrefs.getDefaultBoolean(PlayerGlobals.appContext, "IS_NEED_SHOW_VIP_EXPIRATION_TIME_REMINDER", true) || LocaleInfo.isAreaMode() || CompatFlags.getFlag()){
					String deadline = getVipDeadline();
					Logger2.debug(getClass().getName(), "this vip deadline is :" + deadline);
					sb.append("&").append("vip_expired").append("=").append(deadline);
				}
			}
		}
		Logger2.info("devuser", "视频：下半屏数据 3.0 player_tabs" + sb);
		return sb.toString();
	}

	@Override
	public Map getBodyMap() {
		return SignatureHelper.buildSignParams(AppContext.getContext());
	}

	@Override
	public void setResponseClass(Class c) {
		// Ignores c, so neither the constructor nor any caller can change the response type away
		// from String.
		super.setResponseClass(String.class);
	}

}
