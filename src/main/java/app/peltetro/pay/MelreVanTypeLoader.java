package app.peltetro.pay;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.peltetro.model.VipPayData;

import payment.cashier2.PayParams;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util8.AppUtils;

/**
 * 动态支付方式管理工具类
 * 根据用户选中的支付方式获取异步获取对应的营销信息
 * 并更新到VipPayData中相应的PayType
 */
public class MelreVanTypeLoader {
    /**
     * Bound to the main looper so callbacks posted from worker threads run on the UI thread.
     */
    Handler handler=new Handler(Looper.getMainLooper());

    /**
     * Requests the dynamic pay type marketing info and applies it to the pay types of the products in {@code data}.
     */
    public void fetchMelreVanTypes(PayParams payParams, VipPayData data, Callback callback){
        // Nothing is requested, and the callback is never called, when data, its dynamic pay type
        // JSON or payParams is missing.
        if(data==null || AppUtils.isNullOrEmpty(data.dyPaytype) || payParams==null) return;
        PayTypeRequests.buildPayTypeRequest(payParams,data.dyPaytype,data.requestId,"")
                .setCallback(new MelreVanTypeResponse(this,callback,data));
    }



    /**
     * Like fetchMelreVanTypes, but narrows "payTypeMarketing" to the given sku and reports the pay type matched for it.
     * @see #fetchMelreVanTypes(PayParams, VipPayData, Callback)
     */
    public void fetchMelreVanTypesWithSku(PayParams payParams, String extraParam, VipPayData data, String skuId, Callback callback){
        // Same preconditions as fetchMelreVanTypes; without them the callback is never called.
        if(data==null || AppUtils.isNullOrEmpty(data.dyPaytype) || payParams==null) return;
        String args=data.dyPaytype;
        try {
            JSONObject jsonObject=new JSONObject(data.dyPaytype);
            JSONArray payTypeMarketing = jsonObject.optJSONArray("payTypeMarketing");
            // Stays null when no entry has the sku, so the unchanged JSON is sent.
            JSONArray payTypeList=null;
            if(payTypeMarketing!=null){
                for (int i=0;i<payTypeMarketing.length();i++){
                    JSONObject item = payTypeMarketing.getJSONObject(i);
                    // Only the first entry whose skuId matches is used.
                    if(item.optString("skuId").equals(skuId)){
                        payTypeList=payTypeMarketing.getJSONObject(i).optJSONArray("payTypeList");
                        break;
                    }
                }
            }
            // Replaces "payTypeMarketing" with a single-item array holding only this sku's list;
            // other top-level fields are kept.
            if(payTypeList!=null){
                JSONArray newPayTypeMarketing=new JSONArray();
                JSONObject item=new JSONObject();
                item.put("skuId",skuId);
                item.put("payTypeList",payTypeList);
                jsonObject.remove("payTypeMarketing");
                newPayTypeMarketing.put(item);
                jsonObject.put("payTypeMarketing",newPayTypeMarketing);
                args=jsonObject.toString();
            }


        }catch (Exception e){
            // keep the unfiltered pay type data
        }
        PayTypeRequests.buildPayTypeRequest(payParams,args,data.requestId,extraParam)
                .setCallback(new SkuMelreVanTypeResponse(this,callback,data,skuId));
    }



    /**
     * Both methods are invoked on the main thread after a 200 ms delay.
     */
    public interface Callback{
        public void onDataLoaded(VipPayData data);
        public void onPayTypeMatched(VipPayData data,PayType payType);
    }

}
