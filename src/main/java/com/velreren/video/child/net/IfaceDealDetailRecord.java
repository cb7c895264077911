/*
 * Fetches one page of the user's orders with a signed POST and turns the JSON reply into
 * AccountDealDetail records. getResult signs the partner, page number and user id with
 * OkHttpUtil.buildSignature and sends those same values plus the signature as parameters.
 * RecordConverter passes the raw body on as a String. parseRecords reads the order list from the
 * reply's "rs" object.
 */
package com.velreren.video.child.net;

import app.ads.OkHttpUtil;
import com.iqiyi.passportsdk.PassportUtil;
import com.velreren.video.child.model.AccountDealDetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.convert.IResponseConvert;

/**
 * 门票交易明细列表
 *
 */
public class IfaceDealDetailRecord extends BaseInfaceTask
{

	@Override
	protected String getUrl() {
		return "http://pay.example/services/getUserOrders.action?";
	}

	public boolean getResult(int pageNum, ResultCallback callback) {
		List<BasicNameValuePair> mParms = new ArrayList<BasicNameValuePair>();
		mParms.add(new BasicNameValuePair("partner", "qiyue"));
		mParms.add(new BasicNameValuePair("pageNo", String.valueOf(pageNum)));
		mParms.add(new BasicNameValuePair("uid", PassportUtil.getUserId()));
		// The signature is built from the same three pairs that are added below, so the values in
		// both places must stay in step.
		String signPlain = OkHttpUtil.buildSignature(mParms);
		Request<String> mRequest = new Request.Builder<String>()
				.url(getUrl())
				.method(Request.Method.POST)
				.disableAutoAddParams()
				.cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0)

				.addParam("partner", "qiyue")
				.addParam("pageNo", String.valueOf(pageNum))
				.addParam("sign", signPlain)
				.addParam("uid", PassportUtil.getUserId())
				.parser(new RecordConverter())
				.build(String.class);
		// The request is handed to the callback along with this instance and the caller's
		// callback; the return value is always false.
		mRequest.sendRequest(new DealDetailCallback(this, callback, mRequest));
		return false;
	}

	@SuppressWarnings("unchecked")
	final ArrayList<AccountDealDetail> parseRecords(JSONObject json) {
		JSONObject jsonObject = (JSONObject) json.opt("rs");
		if (jsonObject != null) {
			int total = jsonObject.optInt("totalCount");
			JSONArray jsonArray = jsonObject.optJSONArray("orders");
			if (jsonArray != null) {
				final int size = jsonArray.length();
				ArrayList<AccountDealDetail> list = new ArrayList<AccountDealDetail>(32);
				for (int i = 0; i < size; i++) {
					JSONObject jsonObj = jsonArray.optJSONObject(i);
					AccountDealDetail record = new AccountDealDetail();
					if (jsonObj != null) {
						record.setPaySubject((jsonObj.optString("subject")));
						record.setCreateTime(jsonObj.optString("createTime"));
						// optInt gives 0 for a missing fee or status.
						record.setFee(jsonObj.optInt("fee"));
						record.setStatus(jsonObj.optInt("status"));
						record.setTotalCount(total);
						list.add(record);
					}
				}
				return list;
			}
		}
		return null;
	}

	class RecordConverter implements IResponseConvert {

		@Override
		public Object convert( byte[] data, String encoding ) throws Exception {
			return bytesToString(data, encoding);
		}

		@Override
		public boolean isSuccessData( Object result ) {
			// Any non-null body counts as success, including an empty string.
			return isNotNull((String) result);
		}

		public String bytesToString( byte[] data, String encoding ) {
			// Decodes with the platform default charset.
			return new String(data);
		}

		public boolean isNotNull( String arg ) {
			if (arg != null)
				return true;
			return false;
		}
	}
}
