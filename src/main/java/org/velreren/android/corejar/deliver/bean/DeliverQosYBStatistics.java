package org.velreren.android.corejar.deliver.bean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * 悦播APP数据上报
 * <br><br>配置成功率（r1310） ct=15021742_cfgrst&issuc=xx&tm={v3}
 * <br><br>应用分享（r1309）ct=15021742_snd({v3})&{v4}&{v5}&{v6}&{v7}&{v8}&{v9}
 * <br><br>切换下一首(r1311)ct=15021742_nxt&{v3}&{v4}
 * */
@MessageAnnotation(
		name="yb_qos",
		requestUrl="http://msg.71.am/yb",
		isEncode=true
)
public class DeliverQosYBStatistics {

	public String ct;
	//9	r1310	配置成功率	ct=15021742_cfgrst&issuc=xx&tm={v3}
//	v1	r1310用固定值15021742
//	v2	r1310用固定值cfgrst
//	v3	配置是否成功	【0--失败，1－－成功】
//	v4	配置时间	【毫秒】（若配置失败，可以不打）
	public String issuc;
	/**
	 * 毫秒
	 */
	public String tm;

//	12	r1309	应用分享	ct=15021742_snd({v3})&{v4}&{v5}&{v6}&{v7}&{v8}&{v9}
//	v1	r1309用固定值15021742
//	v2	r1309用固定值snd
//	v3	应用类型	【1--平台服务,2--应用请求分段数据,3－－预加载】
//	v4	应用名称	【返回数据里面的CNAME】
//	v5	请求分段时间戳	【预留字段】
//	v6	返回分段时间戳	【预留字段】
//	v7	耗时时间	【毫秒】
//	v8	应用体积	【字节】
//	v9	成功失败标志	【0--失败，1－－成功】

//	13	r1311	切换下一首	ct=15021742_nxt&{v3}&{v4}
//	v1	r1311用固定值15021742
//	v2	r1311用固定值nxt
//	v3	切换前的应用名称 
//	v4	切换后的应用名称
	
	public void setNext(){
		// Only ct is set; the issuc and tm values from a previous report stay as they were.
		ct = "15021742_nxt";
	}

	public void success(int time){
		ct = "15021742_cfgrst";
		issuc = "1";
		// Milliseconds are turned into seconds as a double, for example 2500 gives "2.5".
		tm = String.valueOf(time/1000.0);
	}
	
	/**
	 * tm is not cleared, so a reused object keeps the time from an earlier success.
	 */
	public void fail(){
		ct = "15021742_cfgrst";
		issuc = "0";
	}
	
}
