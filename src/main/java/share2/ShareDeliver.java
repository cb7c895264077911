/*
 * Builds and sends share pingbacks. deliverShare and sendShareData fill a PingbackMessage, attach
 * the device fingerprint and deliver it through MessageDelivery. sendShareStatistics then copies
 * that message's fields into a parameter map, adds user and share keys, and sends the map with the
 * given position. sendShareResult, sendShareDataPingback and deliverShareParams build their maps
 * straight from a ShareBean. sendShareResult and deliverShareParams also read the static
 * ShareBizHelper.lastChannel. sendEvent, sendEventWithBlock and sendShareStatistics all end in
 * sendEventWithMap, which sends through PingbackFactory.
 */
package share2;

import android.content.Context;
import android.os.BaseBundle;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import app.share3.ShareBizHelper;
import logging.DebugLog;
import app.pingback5.PingbackFactory;
import app.utils.SharedPrefs;
import app.network4.NetworkTypeUtils;
import app.share7.ShareUtils;

import deliver.PingbackEvtMessage;
import deliver.PingbackMessage;
import deliver.ShareMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class ShareDeliver {
	/**
	 * Sets the a key only when ShareBizHelper allows the channel: share_click for the
	 * generate_poster block, share_click_forward for any other block. The event checks below run
	 * afterwards and can overwrite it.
	 */
	public static void addShareParams(Map<String, String> params, ShareBean shareBean, String event, String block) {
		if (ShareBizHelper.isShareChannelAllowed(block, event)) {
			if("generate_poster".equals(block)){
				params.put("a", "share_click");
			}else {
				params.put("a", "share_click_forward");
			}
		}
		// pt is copied only for event "20" with a non-null bean.
		if (null != shareBean && null != event && "20".equals(event)) {
			params.put("pt", shareBean.getPt());
		}
		// Runs last, so for event 20 with block yiqikan_click the a value becomes yiqikan, even
		// when the channel check above had already set it.
		if (null != event && "20".equals(event)) {
			if ("yiqikan_click".equals(block)) {
				params.put("a", "yiqikan");
			}
		}
	}

	/**
	 * Overwrites any pu, hu and nu already in the map; pu and hu both come from the passport API
	 * object.
	 */
	public static void addUserParams(Map<String, String> params) {
		params.put("pu", ShareBizHelper.getPassportApi().getUserId());
		params.put("hu", ShareBizHelper.getPassportApi().getVipLevel());
		params.put("nu", ShareBizHelper.getNu2());;
	}

	/**
	 * The fingerprint is stored on the message before delivery, so the delivered message carries
	 * it. The statistics call then maps the message's version, tag, channel and album onto
	 * version, rseat, rpage and block.
	 */
	public static void deliverShare(Context context, PingbackMessage messageBase, ShareBean shareBean) {
		messageBase.resolution = getFingerPrint();
		MessageDelivery.getInstance().deliver(context, messageBase);
		sendShareStatistics(messageBase.version, messageBase.tag, messageBase.channel, messageBase.album,
				messageBase, shareBean);
	}

	public static String getFingerPrint() {
		FingerPrintExBean fpExBean = new FingerPrintExBean(101);
		return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(fpExBean);
	}

	/**
	 * URL-encodes the device model as UTF-8; for example, a model with a space such as "A B"
	 * becomes "A+B". If encoding fails, the exception is logged and the raw name is returned.
	 */
	public static String getEncodedModel() {
		String model = DeviceUtil.getModelName();
		try {
			return URLEncoder.encode(model, "utf-8");
		} catch (UnsupportedEncodingException e) {
			DebugLog.logException("ShareDeliver:", e);
		}
		return model;
	}

	/**
	 * The argument named block is passed on as rseat, with an empty block.
	 */
	public static void sendEvent(String version, String block, String rpage) {
		sendEventWithBlock(version, block, rpage, "");
	}

	public static void sendEventWithBlock(String version, String rseat, String rpage, String block) {
		// Passes null for the extra parameter map.
		sendEventWithMap(version, rseat, rpage, block, null);
	}

	public static void sendEventWithMap(String version, String rseat, String rpage, String block,
			Map<String, String> params) {
		PingbackFactory.createWithPosition(version, rseat, rpage, block, params).send();
	}

	/**
	 * Copies the message's fields under short keys, then adds user keys, optional s2 to s4, the
	 * share keys and the episode type. Because addShareParams runs after the s keys are set, it
	 * can replace a but never s2 to s4.
	 */
	public static void sendShareStatistics(String version, String rseat, String rpage, String block,
			PingbackMessage messageBase, ShareBean shareBean) {
		Map<String, String> params = new HashMap<>();
		params.put("purl", messageBase.source);
		params.put("qpid", messageBase.ext);
		params.put("c1", messageBase.extra);
		params.put("position", messageBase.category);
		params.put("bstp", messageBase.sendType);
		params.put("aid", messageBase.network);
		params.put("r", messageBase.getPageId());
		params.put("term", messageBase.getBlockId());
		params.put("eid", messageBase.getEventTime());
		params.put("cxid", messageBase.getHostId());
		addUserParams(params);
		// s2, s3 and s4 come from the bean's rpage, block and rseat. Each is left out when the
		// bean is null or the value is empty.
		String s2 = shareBean != null ? shareBean.getRpage() : "";
		if (!ShareUtils.isEmptyString(s2)) {
			params.put("s2",s2);
		}
		String s3 = shareBean != null ? shareBean.getBlock() : "";
		if (!ShareUtils.isEmptyString(s3)) {
			params.put("s3",s3);
		}
		String s4 = "";
		if (shareBean != null) {
			s4 = shareBean.getRseat();
		}
		if (!ShareUtils.isEmptyString(s4)) {
			params.put("s4",s4);
		}
		// The version argument is passed as the event here, so the "20" checks in addShareParams
		// compare against it.
		addShareParams(params, shareBean, version, block);
		if (null != shareBean && shareBean.getStatisticsBundle() != null) {
			BaseBundle bundle = shareBean.getStatisticsBundle();
			// episode_type_V2 is copied only when the bundle has the key; a key stored with a null
			// value still puts null into the map.
			if (bundle.containsKey("episode_type_V2")) {
				String epidoeType = bundle.getString("episode_type_V2");
				params.put("episode_type_V2", epidoeType);
			}
		}
		sendEventWithMap(version, rseat, rpage, block, params);
	}

	public static void sendShareEvent(String client_tag, String client_channel, String share_channel, String rpage,
			String shareStatus) {
		// Sends without a bean, so page id, network and category stay unset on the message.
		sendShareData(client_tag, client_channel, share_channel, rpage, shareStatus, null);
	}

	public static void sendShareData(String client_tag, String client_channel, String share_channel, String rpage,
			String shareStatus, ShareBean shareBean) {
		// Worked mapping: tag, channel, album and version take client_tag, client_channel,
		// share_channel and rpage. The statistics call then sends rpage as version, client_tag as
		// rseat, client_channel as rpage and share_channel as block.
		PingbackMessage messageBase = new PingbackMessage();
		messageBase.tag = client_tag;
		messageBase.channel = client_channel;
		messageBase.album = share_channel;
		messageBase.version = rpage;
		if (shareBean != null) {
			// Page id, network and category come only from the bean; category is the bean's
			// position turned into text.
			messageBase.setPageId(shareBean.getTvid());
			messageBase.network = shareBean.getR();
			messageBase.category = String.valueOf(shareBean.getPosition());
		}
		messageBase.sendType = shareStatus;
		messageBase.resolution = getFingerPrint();
		// Delivers with the application context, since this method takes no Context argument.
		MessageDelivery.getInstance().deliver(QyContext.getAppContext(), messageBase);
		sendShareStatistics(rpage, client_tag, client_channel, share_channel, messageBase, shareBean);
	}

	/**
	 * The bean is dereferenced without a null check, so callers must pass one; deliverShareParams
	 * calls this only after its own null check. A non-empty risk level picks block
	 * share_data_after, otherwise share_data_ex.
	 */
	public static void sendShareDataPingback(ShareBean shareBean) {
		Map<String, String> params = new HashMap<>();
		params.put("r", shareBean.getTvid());
		params.put("aid", shareBean.getR());
		addUserParams(params);
		sendEventWithMap("20", "share_data", "share_data",
				!StringUtils.isEmpty(shareBean.getRiskLevel()) ? "share_data_after" : "share_data_ex", params);
	}

	public static void sendShareResult(ShareBean shareBean, int result) {

		if (null == shareBean) {
			DebugLog.info("ShareDeliver:", "sendShareResult bean is null");
			return;
		}
		String rpage = shareBean.getRpage();
		Map<String, String> params = new HashMap<>();
		params.put("r", shareBean.getTvid());
		params.put("aid", shareBean.getR());
		params.put("s3", shareBean.getBlock());
		if (shareBean.getStatisticsBundle() != null) {
			BaseBundle bundle = shareBean.getStatisticsBundle();
			if (bundle.containsKey("episode_type_V2")) {
				String epidoeType = bundle.getString("episode_type_V2");
				params.put("episode_type_V2", epidoeType);
			}
		}
		addUserParams(params);

		String blockValue = "";
		// Only result 1 counts as success. With lastChannel "x", 1 gives block x_s, and any other
		// value, such as 0 or 2, gives x_f.
		if (1 == result) {
			blockValue = ShareBizHelper.lastChannel + "_s";
		} else {
			blockValue = ShareBizHelper.lastChannel + "_f";
		}

		// The bean's rpage goes in as rseat and share_panel as rpage.
		sendEventWithMap("20", rpage, "share_panel", blockValue, params);

	}

	public static void deliverShareParams(Context context, ShareBean shareBean) {
		// Nothing is sent for a null bean or for risk level "3"; any other level sends both
		// pingbacks.
		if (null == shareBean || "3".equals(shareBean.getRiskLevel())) {
			return;
		}
		// Sent before the context fallback, since this pingback needs no context.
		sendShareDataPingback(shareBean);
		// The context is needed for network type, iqid, biqid and the preference read below, so a
		// null context falls back to the app context.
		if (null == context) {
			context = QyContext.getAppContext();
		}

		Map<String, String> params = new HashMap<>();
		params.put("qpid", shareBean.getTvid());
		params.put("aid", shareBean.getR());

		params.put("ct", "shrback");
		params.put("st", "1");
		params.put("ntwk", NetworkTypeUtils.getNetworkTypeCode(context));

		params.put("dfp", getFingerPrint());
		params.put("iqid", QyContext.getIqid(context));
		params.put("biqid", QyContext.getBiqid(context));
		params.put("model", getEncodedModel());

		params.put("rpage", shareBean.getRpage());
		params.put("block", "share_panel");
		params.put("s2",shareBean.getRpage());
		params.put("s3",shareBean.getBlock());
		params.put("s4", shareBean.getRseat());

		params.put("ext", "");
		// The map becomes a query string that follows the bean's r1 and an ampersand when the
		// share source is set.
		String s = ShareUtils.mapToQueryString(params);

		PingbackEvtMessage pingbackEvtMessage = new PingbackEvtMessage();
		// When the preference qiyi_share_close_qos_params is "1", the share source is left unset;
		// any other value, including the default empty string, keeps it.
		String defaultStr = SharedPrefs.getDefaultString(context, "qiyi_share_close_qos_params", "");
		if (!"1".equals(defaultStr)) {
			pingbackEvtMessage.setShareSource(shareBean.getR1() + "&" + s);
		}
		pingbackEvtMessage.setDesc(shareBean.getShareC1());
		pingbackEvtMessage.setTitle(ShareBizHelper.lastChannel);
		pingbackEvtMessage.setChannel(shareBean.getShrtp());
		pingbackEvtMessage.setImageUrl(shareBean.getShrtgt());
		pingbackEvtMessage.setUrl(shareBean.getShareLocation());
		MessageDelivery.getInstance().deliver(context, pingbackEvtMessage);
	}

	/**
	 * Unlike deliverShareParams, this uses the bean's rseat as title and the fingerprint as share
	 * source, and uses the context as given, with no fallback for null.
	 */
	public static void deliverSharePanel(Context context, ShareBean shareBean) {
		if (null == shareBean) {
			return;
		}
		ShareMessage shareMessage = new ShareMessage();
		shareMessage.setTitle(shareBean.getRseat());
		shareMessage.setDesc(shareBean.getShareC1());
		shareMessage.setChannel(shareBean.getShrtp());
		shareMessage.setImageUrl(shareBean.getShrtgt());
		shareMessage.setUrl(shareBean.getShareLocation());
		shareMessage.setShareSource(getFingerPrint());
		MessageDelivery.getInstance().deliver(context, shareMessage);
	}


}
