/*
 * Builds and dispatches share requests for the player. Share URLs are assembled from a ShareBean
 * plus a fixed list of query parameters, beans are handed to the share module from ModuleManager,
 * and share results become a pingback. contructFeedSharePingBackExtParam writes a JSON string with
 * the keys feedId, rpage, rseat, tvId and cId, and doShareResultPingBack reads those same keys
 * back, so the key names must stay in step. setPlayerObj and getShareBean use the same '?' or '&'
 * joining rule and the same parameter order. The public static fields are mutable state shared by
 * every caller in the process.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import java.util.Stack;

import org.teldetix.video.statistic.QYPlayerSDKPingBackTool;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.context.constants.AppConstants;
import org.velreren.video.module.icommunication.ModuleManager;

public class PlayerShareUtils
{
    
    public static final int FROM_TYPE_WEIXIN = 27;
    public static final int FROM_TYPE_SUB_WEIXIN = 1;

    public static final String WEIXIN_PARAM_MSRC = "3_31_56";

    public static Stack<String> actionURLStack;
    
    public static String actionURL = "";
    
    public static String bitmapUrl = "http://partner.vip.media.example/mobact2rd/public/img/default.jpg";
    
    public static String imgSrc = "";
    public static String title = "";
    public static String desc = "";

    
    //修改and返回replace后的字符串, accessToken 
    public static String replaceAccessTokenReg(String oldStr, String[] regs, String str)
    {
        
        // An empty or null oldStr is returned unchanged. Otherwise each entry of regs is spliced
        // into the pattern as regex text, and every "name=value" run up to the next '&' is either
        // deleted (empty str) or rewritten to name=str. Deleting leaves the neighbouring '&' in
        // place: "a=1&token=x&b=2" with regs {"token"} and an empty str gives "a=1&&b=2".
        if(!StringUtils.isEmpty(oldStr))
        {
            
            for (String reg : regs) {
                
                if(StringUtils.isEmpty(str))
                {
                    oldStr = oldStr.replaceAll("(" +reg + "=[^&]*)","");
                }else
                {
                    // str becomes part of the replaceAll replacement string, so a '$' or '\' in it
                    // is read as a group reference or escape, not as a literal character.
                    oldStr = oldStr.replaceAll("(" +reg + "=[^&]*)", reg + "=" + str );
                }
            }
            
        }
        
        return oldStr;
        
    }
    
    
    
    /**
     * Overwrites the bean's URL. When playerObject is empty or not valid JSON, web_url and t_pc
     * stay empty, so the URL starts with "?" and vip_tpc has no value. aid, tvid, cid and vip_pc
     * are read from the bean, so those must be set before the call.
     */
    public static void setPlayerObj(ShareBean bean,String playerObject)
    {
        
        String webURL = "";
        String t_pc = "";
        
        if (!TextUtils.isEmpty(playerObject)) {
            
            try {
                
                JSONObject json = new JSONObject(playerObject);
                webURL = json.optString("web_url", "");
                t_pc = json.optString("t_pc", "");
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        StringBuilder sb = new StringBuilder(100);
        sb.append(TextUtils.isEmpty(webURL) ? "" : webURL);
        
        // A '?' is added only when web_url has none. A URL that already has a query gets an '&'
        // before the parameters unless it already ends in '?' or '&'.
        if (sb.toString().indexOf('?') < 0)
        {
            sb.append('?');
        }
        else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&')
        {
            sb.append('&');
        }
        
        sb
        .append("key=").append(AppConstants.param_mkey_phone).append('&')
        .append("msrc=").append(WEIXIN_PARAM_MSRC).append('&')
        .append("aid=").append(bean.getR()).append('&')
        .append("tvid=").append(bean.getTvid()).append('&')
        .append("cid=").append(bean.getC1()).append('&')
        .append("identifier=").append("weixinv1").append('&')
        .append("ftype=").append(FROM_TYPE_WEIXIN).append('&')
        .append("subtype=").append(FROM_TYPE_SUB_WEIXIN).append('&')
        .append("vip_pc=").append(bean.get_pc()).append('&')
        .append("vip_tpc=").append(t_pc).append('&')
        .append("isrd=").append("1");
        
        bean.setUrl(sb.toString());

    }
    
    /**
     * Both share entry points attach the context and mark the bean as coming from the player
     * before sending it. This one keeps the bean's existing share type, while doShareActionFeeds
     * sets it to 1.
     */
    public static void doShareActionPanelPiecemeal(Context context,ShareBean bean)
    {
        bean.context = context;
        bean.setShowPaopao(true);
        bean.setFromPlayerVideo(true);
        ModuleManager.getInstance().getShareModule().sendDataToModule(bean);
    }
    
    public static void doShareActionFeeds(Context context,ShareBean bean)
    {
        bean.context = context;
        bean.setFromPlayerVideo(true);
        bean.setShareType(1);
        bean.setShowPaopao(true);
        ModuleManager.getInstance().getShareModule().sendDataToModule(bean);
    }
    
    
    /**
     * Nothing is sent when longYuanShareInfo is empty or not valid JSON. rseat first gets a suffix
     * for each known shareRes (an unknown one adds none) and then a suffix from requestCode.
     */
    public static void doShareResultPingBack(int requestCode, String shareRes, String longYuanShareInfo)
    {
        
        if(!TextUtils.isEmpty(longYuanShareInfo))
        {
            try {
                JSONObject shareInfoJson = new JSONObject(longYuanShareInfo);
                
                
                
                String feedId = shareInfoJson.optString("feedId","");
                String rpage = shareInfoJson.optString("rpage","");
                String rseat = shareInfoJson.optString("rseat","");
                // feedId is read twice and passed into both feed id slots of the pingback.
                String feedId1 = shareInfoJson.optString("feedId","");
                String tvId = shareInfoJson.optString("tvId","");
                String cId = shareInfoJson.optString("cId","");
                
                if("paopao".equals(shareRes))
                {
                    rseat = rseat + "_pp";
                }else if("wechat".equals(shareRes))
                {
                    rseat = rseat + "_wchat";
                }else if("wechatpyq".equals(shareRes))
                {
                    rseat = rseat + "_wfd";
                }else if("qq".equals(shareRes))
                {
                    rseat = rseat + "_qq";
                }else if("qqsp".equals(shareRes))
                {
                    rseat = rseat + "_qzone";
                }else if("xlwb".equals(shareRes))
                {
                    rseat = rseat + "_wb";
                }else if("link".equals(shareRes))
                {
                    rseat = rseat + "_cpurl";
                }
                
                // For example, rseat "r" with shareRes "wechat" and requestCode 2 becomes
                // "r_wchat_0".
                if(requestCode == 1)
                {
                    rseat = rseat + "_1";
                }else if(requestCode == 2)
                {
                    rseat = rseat + "_0";
                }else
                {
                    rseat = rseat + "_2";
                }
                
                QYPlayerSDKPingBackTool.onLongyuanFeedOrTopicShareClick(cId, tvId, feedId1, feedId, rpage, rseat);
                
                
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace("PlayerShareUtils",e);
            }
        }
    }
    
    /**
     * albumId is written here but not read by doShareResultPingBack. A null rseat is stored as ""
     * so its key is kept. Android's JSONObject.put removes the key for any other null value.
     * Returns "" if a put throws.
     */
    public static String contructFeedSharePingBackExtParam(String feedId,String rpage,String rseat,String albumId,String tvId,String cId)
    {
        String ret = "";
        JSONObject share = new JSONObject();
        try {
            share.put("feedId",feedId);
            share.put("rpage",rpage);
            share.put("rseat",rseat == null ? "":rseat);
            share.put("albumId",albumId);
            share.put("tvId",tvId);
            share.put("cId",cId);
        } catch (JSONException e) {
            return ret;
        }
        ret = share.toString();
        
        return ret;
    }
    
    /**
     * Only the exact id "link" is invalid; null and every other string count as valid.
     */
    public static boolean isValidShare(String id)
    {
        return !TextUtils.equals("link", id);
    }
    
    /**
     * The parameters bitmapUrl, desc and imgSrc hide the static fields of the same names, so the
     * body reads the arguments. rpage, block and rseat are set only when they are non-empty.
     */
    public static ShareBean getShareBean(String aid,String tvid,String shareTitle,String url,String desc,String rpage,String block,String rseat,String imgSrc,String h5ShareName,String bitmapUrl,String miniPath)
    {
        ShareBean shareBean = new ShareBean();
        shareBean.setShrtp("1");
        shareBean.setLandscape(false);
        if (!TextUtils.isEmpty(rpage)) {
            shareBean.setRpage(rpage);
        }
        if (!TextUtils.isEmpty(block)) {
            shareBean.setBlock(block);
        }
        
        if (!TextUtils.isEmpty(rseat)) {
            shareBean.setRseat(rseat);
        }
        // doShareResultPingBack adds a suffix for every id here except zfb, fb and line.
        String[] shareChannels = new String[]{
            "paopao",
            "wechat",
            "wechatpyq",
            "qq",
            "qqsp",
            "xlwb",
            "zfb",
            "fb",
            "line",
            "link"
        };

        shareBean.setCustomizedSharedItems(shareChannels);
        shareBean.setR(aid);
        shareBean.setIs_zb(0);
        shareBean.setCtype("0");
        shareBean.set_t(shareTitle);
        shareBean.setTitle(shareTitle);
        shareBean.setDes(desc);
        shareBean.setBitmapUrl(bitmapUrl);
        shareBean.setTvid(tvid);

        StringBuilder sb = new StringBuilder(100);
        sb.append(TextUtils.isEmpty(url) ? "" : url);
        if (sb.toString().indexOf('?') < 0)
        {
            sb.append('?');
        }
        else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&')
        {
            sb.append('&');
        }
        
        // cid and vip_pc come from getC1 and get_pc of the new bean, which this method never sets.
        // vip_tpc is left without a value.
        sb
        .append("key=").append(AppConstants.param_mkey_phone).append('&')
        .append("msrc=").append(WEIXIN_PARAM_MSRC).append('&')
        .append("aid=").append(shareBean.getR()).append('&')
        .append("tvid=").append(shareBean.getTvid()).append('&')
        .append("cid=").append(shareBean.getC1()).append('&')
        .append("identifier=").append("weixinv1").append('&')
        .append("ftype=").append(FROM_TYPE_WEIXIN).append('&')
        .append("subtype=").append(FROM_TYPE_SUB_WEIXIN).append('&')
        .append("vip_pc=").append(shareBean.get_pc()).append('&')
        .append("vip_tpc=").append('&')
        .append("isrd=").append("1");
        
        shareBean.setUrl(sb.toString());
        
        // miniPath is stored even when it is null, but the image key is added only for a non-empty
        // bitmapUrl.
        Bundle miniAppBundle = new Bundle();
        miniAppBundle.putString("miniPath", miniPath);
        if (!TextUtils.isEmpty(bitmapUrl)) {
        	miniAppBundle.putString("mini_app_image", bitmapUrl);
        }
        shareBean.setMiniAppBundle(miniAppBundle);
        
        shareBean.setShareType(5);
        
        shareBean.setMode(1);
        return shareBean;
    }
    
}
