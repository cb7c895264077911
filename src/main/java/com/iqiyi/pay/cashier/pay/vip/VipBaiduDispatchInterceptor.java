/*
 * Routes a VipPay chain by dopay payType. "78" selects the no-sign path and "87" the sign path.
 * "48" or "2" sets stype to "bdsecure" and switches the registry to BRANCH_H5. Missing dopay data
 * or any other type ends the chain with a null error.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

public class VipBaiduDispatchInterceptor implements IPayInterceptor {

	public static final String BRANCH_H5 = "H5";
	
	@Override
	public void intercept(IChain chain) {
		VipPay vip = (VipPay) chain;
		
		if (vip.mPayDoPayData == null) {
			chain.error(null);
			return;
		}
		
		String payType = vip.mPayDoPayData.payType;
		if ("78".equals(payType)) {
			// 普通支付
			vip.switchNoSign();
			chain.process(); // 跳到下个拦截器，接着处理
			
		} else if ("87".equals(payType)) {
			// 签约支付
			vip.switchSign();
			chain.process(); // 跳到下个拦截器，接着处理
			
		} else if ("48".equals(payType) || "2".equals(payType)) {
			// H5支付
			vip.stype = "bdsecure";
			// The branch is switched before process, so the next interceptor comes from the H5
			// branch.
			vip.getInterceptorRegistry().switchBranch(BRANCH_H5);
			chain.process(); // 跳到下个拦截器，进入H5拦截分支
		} else {
			chain.error(null);
		}
	}

	@Override
	public void finish(Object obj) {
	}

}
