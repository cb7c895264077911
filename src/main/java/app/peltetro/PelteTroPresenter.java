/*
 * Loads VIP cashier data for a view in one of two modes, chosen by payParams.isAllVip: the cashier
 * for a single VIP type, or the list of all VIP types. Each live request is held in a field and
 * canceled before another request of the same kind replaces it. When a primary request fails at
 * the network level, a static fallback request of the same kind is sent. Each outcome reaches the
 * view with the elapsed time and a source tag: "0" for the primary cashier, "1" for the primary
 * list, "2" for the fallback cashier and "3" for the fallback list. Only primary requests feed
 * PayStats.
 */
package app.peltetro;

import com.iqiyi.peltetro.model.MoreVipData;
import com.iqiyi.peltetro.model.VipPayData;
import com.velreren.net.adapter.HttpRequest;

import app.peltetro.callback.PayDataCallback;
import app.peltetro.callback.PelteTroListener;

import app.callback.ActionCallback;

import payment.cashier2.PayParams;
import payment.cashier2.ProductInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.casher.QosPingback;

import app.peltetro.pay.VipStoreRequests;

import logging.Logger2;

import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.pay.stats.PayStats;

import app.http3.ResponseListener;

import app.util8.AppUtils;
import app.util8.TimeUtil;

/**
 * Presenter to manage VIP cashier business logic of create pay data
 */
public class PelteTroPresenter implements PayDataCallback {

	private PelteTroListener view;

	private HttpRequest<VipPayData> cashierRequest;
	private HttpRequest<MoreVipData> allVipRequest;

	public PelteTroPresenter(PelteTroListener view) {
		this.view = view;
		this.view.setPresenter(this);
	}

	/**
	 * Load pay data
	 */
	@Override
	public void onPayData(PayParams payParams, final ActionCallback callback) {
		// With no network, the view gets the noneNet code with elapsed time "0". No request and no
		// QoS pingback are sent.
		if (!AppUtils.isNetworkAvailable(null)) {
			if (view != null) {
				view.onPayInfo("0", "", ErrorTypes.netErrorType, PayErrorCodes.noneNet, "", "0");
				view.onLoadStart("");
			}
			return;
		} else if (!payParams.isAllVip) {
			// 按照vip类型请求
			requestCashier(payParams, callback);

			// The last argument records the mode: "0" for a single VIP type and "1" for the full
			// list.
			QosPingback.sendQosPingback("qiyue", payParams.diyTag, payParams.pageSource, payParams.cashierType,
					payParams.s2Param, payParams.s3Param, payParams.s4Param, "0");
		} else {
			// vip列表请求
			requestAllVip(payParams, callback);
			QosPingback.sendQosPingback("qiyue", payParams.diyTag, payParams.pageSource, payParams.cashierType,
					payParams.s2Param, payParams.s3Param, payParams.s4Param, "1");
		}
	}

	/**
	 * vip收银台请求
	 */
	private void requestCashier(final PayParams payParams, final ActionCallback callback) {
		// Cancels and replaces any held cashier request, so this presenter holds at most one
		// cashier request at a time.
		if (cashierRequest != null) {
			cashierRequest.cancel();
			cashierRequest = null;
		}

		cashierRequest = VipStoreRequests.buildVipPayRequest(payParams, callback);
		PayStats.startPayStats(payParams.cashierType, 0);
		Logger2.e("viptagcashier", "requestCasheir,sendRequest");
		// A nanoTime snapshot; both callbacks turn it into elapsed-milliseconds text for the view
		// and for PayStats.
		final long startTime = System.nanoTime();
		cashierRequest.setCallback(new ResponseListener<VipPayData>() {
			@Override
			public void onError(Exception error) {
				String qosTime = TimeUtil.elapsedMillisText(startTime);

				Logger2.e("viptagcashier", "requestCasheir,onErrorResponse：" + qosTime);
				view.onPayInfo(qosTime, "", ErrorTypes.netErrorType,
						PayErrorCodes.errorMessage(error), "", "0");
				// After reporting the network error, falls back to the static cashier request.
				// That request replaces cashierRequest and reports to the view under source tag
				// "2".
				requestDefaultCashier(payParams);

				PayStats.setPartnerInfo(qosTime, PayStats.netErrorCode, 0);
				PayStats.reportInit();
			}

			@Override
			public void onResponse(VipPayData response) {
				String qosTime = TimeUtil.elapsedMillisText(startTime);

				Logger2.e("viptagcashier", "requestCasheir,onResponse:" + qosTime);

				if (response != null) {
					// "A00000" is treated as success. Any other code is reported to the view,
					// along with the server message, through onLoadStart.
					if ("A00000".equals(response.code)) {
						long startPackTime = System.currentTimeMillis();
						String payInfoCode = "";

						Map<String, VipPayData> allVipData = new HashMap<>();
						allVipData.put(response.viptypekey, response);

						List<ProductInfo> products = response.productList;

						// A successful code with a null or empty product list is still handled as
						// an error, using the emptyProduct code.
						if (products == null || products.size() <= 0) {
							payInfoCode = PayErrorCodes.emptyProduct;
						}

						if (view != null) {
							if (AppUtils.isNullOrEmpty(payInfoCode)) {
								// Clears the preset product code, amount and pay type, and sets
								// the index to -1, on the caller's PayParams object before
								// delivering the data.
								payParams.presetProductCode = "";
								payParams.presetAmount = "";
								payParams.presetPayType = "";
								payParams.presetIndex = -1;

								view.onProductInfo(qosTime, response.cost, response.backPingBackData, "0");

								// With neither a designated VIP type nor a page key, the response
								// is delivered as a one-entry map keyed by viptypekey. Otherwise
								// the response goes alone to onVipPayData. The same test at the
								// empty-product branch chooses between onLoadStart and onLoadFail.
								if ((payParams.designatedVipType == null || payParams.designatedVipType.isEmpty())
										&& (payParams.designatedPageKey == null || payParams.designatedPageKey.isEmpty())) {
									view.onVipPayDataMap(response.storeCode, response.tabInfo, allVipData);
								} else {
									view.onVipPayData(response.storeCode, response.tabInfo, response);
								}

								// The success path records how long packing the data took, but
								// does not call reportInit; only the failure paths here call it.
								PayStats.setPartnerInfo(qosTime, PayStats.defaultStatus, TimeUtil.elapsedSince(startPackTime));
							} else {
								view.onPayInfo(qosTime, response.cost, ErrorTypes.reqErrorType, payInfoCode,
										response.backPingBackData, "0");
								if ((payParams.designatedVipType == null || payParams.designatedVipType.isEmpty())
										&& (payParams.designatedPageKey == null || payParams.designatedPageKey.isEmpty())) {
									view.onLoadStart("");
								} else {
									view.onLoadFail("");
								}

								PayStats.setPartnerInfo(qosTime, PayStats.payErrorCode, 0);
								PayStats.reportInit();
							}
						}
					} else {
						// 返回错误
						if (view != null) {
							view.onPayInfo(qosTime, response.cost, ErrorTypes.reqErrorType, response.code,
									response.backPingBackData, "0");
							view.onLoadStart(response.msg);
						}

						PayStats.setPartnerInfo(qosTime, PayStats.payErrorCode, 0);
						PayStats.reportInit();
					}
				} else {
					if (view != null) {
						view.onPayInfo(qosTime, "", ErrorTypes.reqErrorType, PayErrorCodes.emptyData, "", "0");
						view.onLoadStart("");
					}

					PayStats.setPartnerInfo(qosTime, PayStats.payErrorCode, 0);
					PayStats.reportInit();
				}
			}
		});
	}

	/**
	 * vip列表请求
	 */
	private void requestAllVip(final PayParams payParams, final ActionCallback callback) {
		if (allVipRequest != null) {
			allVipRequest.cancel();
			allVipRequest = null;
		}

		allVipRequest = VipStoreRequests.buildVipTypeMoreRequest(payParams, callback);
		// Stats for list requests use the cashier type with ".allvip" appended.
		PayStats.startPayStats(payParams.cashierType + ".allvip", 0);
		final long startTime = System.nanoTime();
		Logger2.e("viptagcashier", "requestAllvip,sendRequest");
		allVipRequest.setCallback(new ResponseListener<MoreVipData>() {
			@Override
			public void onError(Exception error) {
				String qosTime = TimeUtil.elapsedMillisText(startTime);

				Logger2.e("viptagcashier", "requestAllvip,onErrorResponse：" + qosTime);
				// The fallback list request is sent before the view hears of the error. PayStats
				// is reported only when a view is present.
				requestDefaultAllVip(payParams);

				if (view != null) {
					view.onPayInfo(qosTime, "", ErrorTypes.netErrorType,
							PayErrorCodes.errorMessage(error), "", "1");
					// In list mode, every failure path, primary or fallback, signals the view
					// through onLoadSuccess, passing the server message or an empty string.
					view.onLoadSuccess("");

					PayStats.setPartnerInfo(qosTime, PayStats.netErrorCode, 0);
					PayStats.reportInit();
				}
			}

			@Override
			public void onResponse(MoreVipData response) {
				String qosTime = TimeUtil.elapsedMillisText(startTime);

				if (view != null) {
					Logger2.e("viptagcashier", "requestAllvip,onResponse：" + qosTime);

					if (response != null) {
						if ("A00000".equals(response.code)) {
							long startPackTime = System.currentTimeMillis();

							// A non-null vipTypeInfoList counts as data even when it is empty;
							// only null is reported as emptyAllList.
							if (response.vipTypeInfoList != null) {
								view.onProductInfo(qosTime, "", "", "1");
								view.onMoreVipData(response.storeCode, response);

								PayStats.setPartnerInfo(qosTime, PayStats.defaultStatus, TimeUtil.elapsedSince(startPackTime));
							} else {
								view.onPayInfo(qosTime, "", ErrorTypes.reqErrorType,
										PayErrorCodes.emptyAllList, "", "1");
								view.onLoadSuccess("");

								PayStats.setPartnerInfo(qosTime, PayStats.payErrorCode, 0);
								PayStats.reportInit();
							}
						} else {
							view.onPayInfo(qosTime, "", ErrorTypes.reqErrorType,
									response.code, "", "1");
							view.onLoadSuccess(response.msg);

							PayStats.setPartnerInfo(qosTime, PayStats.payErrorCode, 0);
							PayStats.reportInit();
						}
					} else {
						view.onPayInfo(qosTime, "", ErrorTypes.reqErrorType,
								PayErrorCodes.emptyData, "", "1");
						view.onLoadSuccess("");

						PayStats.setPartnerInfo(qosTime, PayStats.payErrorCode, 0);
						PayStats.reportInit();
					}
				}
			}
		});
	}

	/**
	 * 默认收银台请求
	 */
	private void requestDefaultCashier(final PayParams payParams) {
		// Reuses the cashierRequest field, which at this point holds the primary request that just
		// failed.
		if (cashierRequest != null) {
			cashierRequest.cancel();
			cashierRequest = null;
		}

		Logger2.e("viptagcashier", "requestDefaultCasheir,sendRequest");

		// The static request is built without the ActionCallback, and its failure triggers no
		// further fallback.
		cashierRequest = VipStoreRequests.buildVipPayStaticRequest(payParams);
		final long startTime = System.nanoTime();
		cashierRequest.setCallback(new ResponseListener<VipPayData>() {

			@Override
			public void onError(Exception error) {
				String qosTime = TimeUtil.elapsedMillisText(startTime);

				Logger2.e("viptagcashier", "requestDefaultCasheir,onErrorResponse：" + qosTime);

				if (view != null) {
					view.onPayInfo(qosTime, "", ErrorTypes.netErrorType,
							PayErrorCodes.errorMessage(error), "", "2");
					view.onLoadStart("");
				}
			}

			@Override
			public void onResponse(VipPayData response) {
				String qosTime = TimeUtil.elapsedMillisText(startTime);

				Logger2.e("viptagcashier", "requestDefaultCasheir,onResponse：" + qosTime);

				if (response != null) {
					if ("A00000".equals(response.code)) {
						// On success, the fallback always delivers a one-entry map, whatever the
						// designated type or page key. It clears only the preset product code and
						// amount, not the pay type or index.
						Map<String, VipPayData> allVipData = new HashMap<>();
						allVipData.put(response.viptypekey, response);

						if (view != null) {
							payParams.presetProductCode = "";
							payParams.presetAmount = "";
							view.onProductInfo(qosTime, response.cost, response.backPingBackData, "2");
							view.onVipPayDataMap(response.storeCode, response.tabInfo, allVipData);
						}
					} else if (view != null) {
						view.onPayInfo(qosTime, response.cost, ErrorTypes.reqErrorType,
								response.code, response.backPingBackData, "2");
						view.onLoadStart(response.msg);
					}
				} else if (view != null) {
					view.onPayInfo(qosTime, "", ErrorTypes.reqErrorType,
							PayErrorCodes.emptyData, "", "2");
					view.onLoadStart("");
				}
			}
		});
	}

	/**
	 * 默认列表请求
	 */
	private void requestDefaultAllVip(final PayParams payParams) {
		if (allVipRequest != null) {
			allVipRequest.cancel();
			allVipRequest = null;
		}

		Logger2.e("viptagcashier", "requestDefaultAll,sendRequest");

		// The static list request replaces the failed primary one in allVipRequest. It has no
		// further fallback and sends no PayStats.
		allVipRequest = VipStoreRequests.buildMoreVipStaticRequest(payParams);
		final long startTime = System.nanoTime();
		allVipRequest.setCallback(new ResponseListener<MoreVipData>() {
			@Override
			public void onError(Exception error) {
				String qosTime = TimeUtil.elapsedMillisText(startTime);

				Logger2.e("viptagcashier", "requestDefaultAll,onErrorResponse：" + qosTime);

				if (view != null) {
					view.onPayInfo(qosTime, "", ErrorTypes.netErrorType,
							PayErrorCodes.errorMessage(error), "", "3");
					view.onLoadSuccess("");
				}
			}

			@Override
			public void onResponse(MoreVipData response) {
				String qosTime = TimeUtil.elapsedMillisText(startTime);

				Logger2.e("viptagcashier", "requestDefaultAll,onResponse：" + qosTime);

				if (view != null) {
					if (response != null) {
						if ("A00000".equals(response.code)) {
							if (response.vipTypeInfoList != null) {
								view.onProductInfo(qosTime, "", "", "3");
								view.onMoreVipData(response.storeCode, response);
							} else {
								view.onPayInfo(qosTime, "", ErrorTypes.reqErrorType,
										PayErrorCodes.emptyAllList, "", "3");
								view.onLoadSuccess("");
							}
						} else {
							view.onPayInfo(qosTime, "", ErrorTypes.reqErrorType,
									response.code, "", "3");
							view.onLoadSuccess(response.msg);
						}
					} else {
						view.onPayInfo(qosTime, "", ErrorTypes.reqErrorType,
								PayErrorCodes.emptyData, "", "3");
						view.onLoadSuccess("");
					}
				}
			}
		});
	}
}
