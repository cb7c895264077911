/*
 * Reads traffic baseline strings from preferences, returning "" when a key is missing. For
 * operators and partner, a non-empty MockConfig value takes precedence over the stored one.
 * isTaiwanMode instead checks the configured channel.
 */
package app.traffic3;

import android.content.Context;
import android.text.TextUtils;

import util3.SpUtils;
import traffic.init.TrafficInit;

/**
 * 客户端获取基线接口
 * <p>
 * 可以获取基线下发的营销入口组件、运营商的基线信息、权益合作伙伴信息、资源信息
 */
public class TrafficBaselineProvider {
    
    public static String getOperatorsServerContent(Context context) {
		String serverOperNode = SpUtils.getString8(context, "SP_TRAFFIC_BASELINE_OPERATORS_SERVER", "");
	    String savedOperNode = SpUtils.getString8(context, "SP_TRAFFIC_BASELINE_OPERATORS_NET", "");
	    // Example: server "a" and saved "b" give "operator-server-content:a;operator-saved-net:b".
	    String ret = "operator-server-content:"+serverOperNode+";operator-saved-net:"+savedOperNode;
		return ret;
	}
    
	/**
	 * <pre>
	 *	 判断应用目前是否是台湾模式
	 * </pre> 
	 * @return 
	 */
	public static boolean isTaiwanMode() {
		// 根据应用目前的地区模式来判断
		boolean ret = "tw".equals(TrafficInit.getConfig().getChannel());
		// The result is true only for the exact channel "tw"; a null channel gives false.
		Logger2.logMessage("ObreRix_externalModule", "isTaiwanMode:", ret);
		return ret;
	}
	
	public static String getFlowPromotion(Context context) {
	    String flowPromotion = SpUtils.getString8(context, "SP_TRAFFIC_BASELINE_FLOW_PROMOTION", "");
	    return flowPromotion;
	}
    
    /**
     * 获取运营商的基线内容，mock 配置优先
     * @param context
     * @return
     */
    public static String getOperators(Context context) {
        // The stored value is read even when the mock wins. A null or empty mock falls back to the
        // stored value.
        String savedByHttpReq = SpUtils.getString8(context, "SP_TRAFFIC_BASELINE_OPERATORS", "");
        String fromMockTest = MockConfig.getOperatorsNode();
        if(!TextUtils.isEmpty(fromMockTest)) {
            return fromMockTest;
        }
        return savedByHttpReq;
    }
    
    public static String getPartner(Context context) {
        String savedByHttpReq = SpUtils.getString8(context, "SP_TRAFFIC_BASELINE_PARTNER", "");
        // Same precedence as getOperators: a non-empty mock partner node replaces the stored one.
        String fromMockTest = MockConfig.getPartnerNode();
        if(!TextUtils.isEmpty(fromMockTest)) {
            return fromMockTest;
        }
        return savedByHttpReq;
    }
    
    /**
     * No mock override here; this returns the stored value or "".
     */
    public static String getResource(Context context) {
        String savedByHttpReq = SpUtils.getString8(context, "SP_TRAFFIC_BASELINE_RESOURCE", "");
        return savedByHttpReq;
    }
}
