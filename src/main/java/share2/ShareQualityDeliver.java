/*
 * Sends QoS pingbacks of type share or cloud, both with subtype "9". The share entry points differ
 * in the event code and fields they pass to sendDiyPingback: sendShare sends "20", sendShareLaunch
 * "21", sendShareStatus "30" and sendPageShare "31". sendDiyPingback gathers share, page, app and
 * device values from a ShareBean into one map. The cloud entry points all go through
 * sendCloudPingback, which reads its values from the application context and marks the pingback
 * guaranteed.
 */
package share2;

import android.content.Context;
import android.os.BaseBundle;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import app.share3.ShareBizHelper;
import logging.DebugLog;
import app.network4.NetworkTypeUtils;

import pingback.events.QosPingback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;

public class ShareQualityDeliver {
	public static String lastShare;

	public static void sendShare(ShareBean shareBean, String dealtype) {
		sendDiyPingback(shareBean, "20", "", dealtype);
	}

	private static void sendDiyPingback(ShareBean shareBean, String diy_shr_event, String diy_shr_result,
			String diy_shr_type) {
		// A null bean is replaced by an empty one, so every getter below can be called.
		if (null == shareBean) {
			shareBean = new ShareBean();
		}
		Map<String, String> params = new HashMap<>();
		params.put("diy_shr_biz", getShareTypeName(shareBean.getShareType()));
		params.put("diy_shr_type", diy_shr_type);
		params.put("diy_shr_event", diy_shr_event);
		params.put("diy_shr_result", diy_shr_result);
		params.put("diy_shr_datafrom", getShareDataFrom(shareBean));
		params.put("diy_shr_clicktime", getInitToShareTime(shareBean));

		String rpage = ShareBizHelper.resolveRpage(shareBean);
		if((rpage.startsWith("http://") || rpage.startsWith("https://")) && !StringUtils.isEmpty(shareBean.getUrl())){
			rpage = "webview";
		}
		params.put("rpage", rpage);
		params.put("block", ShareBizHelper.resolveBlock(shareBean, rpage));
		// purl is URL-encoded, and is empty when the bean has no url.
		params.put("purl", encodeUrl(shareBean.getUrl()));
		params.put("diy_qpid", shareBean.getR());
		params.put("diy_cid", shareBean.getC1());
		// The bean's own context is preferred over the app context.
		Context context = shareBean.context;
		if (context == null) {
			context = QyContext.getAppContext();
		}
		params.put("diy_app_pkg", getPackageName(context));
		params.put("diy_sdk_v", "12.9.5");
		params.put("p1", "2_22_222");
		params.put("u", QyContext.getQiyiId(context));

		// A non-empty override version takes the place of the client version in v;
		// sendCloudPingback uses the same rule.
		String tvVersion = QyContext.getOverrideVersion();
		if (!StringUtils.isEmpty(tvVersion)) {
			params.put("v", tvVersion);
		} else {
			params.put("v", QyContext.getClientVersion(context));
		}

		params.put("de", QyContext.getDeParam(context));
		params.put("stime", "" + System.currentTimeMillis());
		params.put("mkey", QyContext.getAppKey());
		params.put("model", ShareDeliver.getEncodedModel());
		params.put("ntwk", NetworkTypeUtils.getNetworkTypeCode(context));
		params.put("osv", DeviceUtil.getOsRelease());

		DebugLog.debug("ShareQualityDeliver ", "deliveToQos", "pingback send" + params);

		QosPingback.obtain().setSubType("9")
				.setType("share")
				.addParams(params)
				.send();
	}

	/**
	 * Returns an empty string for an empty url or an encoding failure, unlike
	 * ShareDeliver.getEncodedModel, which falls back to the raw text.
	 */
	private static String encodeUrl(String url) {
		if(StringUtils.isEmpty(url)){
			return "";
		}
		try {
			return URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Gives "-1" when the bean or its share bundle is null, or when the key is absent or mapped to
	 * null.
	 */
	private static String getShareDataFrom(ShareBean bean) {
		if (null != bean && bean.getShareBundle() != null) {
			BaseBundle bundle = bean.getShareBundle();
			return bundle.getString("share_data_from_source", "-1");
		}
		return "-1";
	}

	/**
	 * Same "-1" fallback as getShareDataFrom, applied to the init-to-share time key.
	 */
	private static String getInitToShareTime(ShareBean bean) {
		if (null != bean && bean.getShareBundle() != null) {
			BaseBundle bundle = bean.getShareBundle();
			return bundle.getString("KEY_INIT_TO_SHARE_TIME", "-1");
		}
		return "-1";
	}

	private static String getPackageName(Context context) {
		if (context != null) {
			return context.getPackageName();
		}
		return "";
	}

	/**
	 * Codes 0 to 6 map to names; any other code, including a negative one, gives an empty string.
	 */
	private static String getShareTypeName(int shareType) {
		String result = "";
		switch (shareType) {
			case 0:
				result = "video";
				break;
			case 1:
				result = "h5";
				break;
			case 2:
				result = "text";
				break;
			case 3:
				result = "image";
				break;
			case 4:
				result = "gif";
				break;
			case 5:
				result = "mini_app";
				break;
			case 6:
				result = "file";
				break;
			default:
		}

		return result;
	}
	/**
	 * 埋点用
	 */
	public static void sendPageShare(ShareBean shareBean, String r_page_custom, String block_custom) {
		// Overwrites the caller's rpage and block and leaves them changed after sending. The bean
		// is used before the null guard in sendDiyPingback, so it must not be null.
		shareBean.setRpage(r_page_custom);
		shareBean.setBlock(block_custom);
		sendDiyPingback(shareBean, "31", "", "");
	}

	public static void sendShareStatus(ShareBean shareBean, int status, String dealtype, String urlInfo) {
		String diy_share_result = "";
		// Status 2, 1 and 3 become result "0", "1" and "2"; any other status sends an empty
		// result.
		if (status == 2) {
			diy_share_result = "0";
		} else if (status == 1) {
			diy_share_result = "1";
		} else if (status == 3) {
			diy_share_result = "2";
		}
		String rpageBack = null;
		if (null == shareBean) {
			shareBean = new ShareBean();
			shareBean.setRpage("");
		}
		// The encoded urlInfo goes out as the block, cut to its first 255 characters; for example,
		// a 300-character encoding keeps characters 0 to 254.
		String block = encodeUrl(urlInfo);
		if (block.length() > 255) {
			block = block.substring(0, 255);
		}
		// The bean's block is saved here and restored after sending, so the caller's bean keeps
		// its block. A null bean was replaced above by a local one with an empty rpage.
		rpageBack = shareBean.getBlock();
		shareBean.setBlock(block);

		sendDiyPingback(shareBean, "30", diy_share_result, dealtype);
		shareBean.setBlock(rpageBack);
	}

	public static void sendCloudEvent(String tvid, String album, String dealType, String extra, String errorCode, String errorMsg) {
		// The extra argument is sent as diy_addtime, with status "2".
		sendCloudPingback(tvid, album, dealType, extra, "2", errorCode, errorMsg);
	}
	
	private static void sendCloudPingback(String tvid, String album, String dealType, String addTimestamp, String subtype, String errorCode, String errorMsg) {
		Map<String, String> params = new HashMap<>();
		params.put("p1", "2_22_222");
		params.put("pu", ShareBizHelper.getPassportApi().getUserId());
		params.put("u", QyContext.getQiyiId(QyContext.getAppContext()));
		String qPingbackV = "";

		String tvVersion = QyContext.getOverrideVersion();
		if (!StringUtils.isEmpty(tvVersion)) {
			qPingbackV = tvVersion;
		} else {
			qPingbackV = QyContext.getClientVersion(QyContext.getAppContext());
		}

		params.put("v", qPingbackV);
		params.put("de", QyContext.getDeParam(QyContext.getAppContext()));
		params.put("stime", "" + System.currentTimeMillis());
		params.put("mkey", QyContext.getAppKey());
		params.put("model", ShareDeliver.getEncodedModel());
		params.put("ntwk", NetworkTypeUtils.getNetworkTypeCode(QyContext.getAppContext()));
		params.put("osv", DeviceUtil.getOsRelease());
		//逻辑相关参数
		params.put("diy_aid", album);
		params.put("diy_tvid", tvid);
		params.put("diy_addtime", addTimestamp);
		params.put("diy_biz_type", "share_data");
		params.put("diy_biz_subtype", dealType);
		params.put("diy_biz_status", subtype);
		params.put("diy_errcode", errorCode);
		params.put("diy_errinfo", errorMsg);

		// Unlike the share pingback, this one is sent with setGuaranteed(true).
		QosPingback.obtain().setSubType("9")
				.setType("cloud")
				.addParams(params)
				.setGuaranteed(true).send();
	}

	public static void sendCloudOk(String album, String tvid, String dealType) {
		// Sends status "0", addtime "0" and empty error fields.
		sendCloudPingback(album, tvid, dealType, "0", "0", "", "");
	}

	public static void sendCloudFailure(String album, String tvid, String dealType, String extra) {
		// Sends status "1", uses extra as addtime and leaves the error fields empty.
		sendCloudPingback(album, tvid, dealType, extra, "1", "", "");
	}

	public static void sendShareLaunch(ShareBean shareBean) {
		sendDiyPingback(shareBean, "21", "", "");
	}
}
