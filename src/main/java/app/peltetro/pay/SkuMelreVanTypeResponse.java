/*
 * Holds what the sku-narrowed request needs to finish: the loader for its handler, the callback,
 * the data and the sku. A valid model starts ApplySkuMarketingTask on a new thread, which reads
 * skuId to choose the pay type it reports.
 */
package app.peltetro.pay;

import com.iqiyi.peltetro.model.MelreVanTypeModel;
import com.iqiyi.peltetro.model.VipPayData;

import app.http3.ResponseListener;

import java.util.List;

/**
 * 《动态支付接口》的响应
 *
 */
class SkuMelreVanTypeResponse implements ResponseListener<MelreVanTypeModel> {
    final MelreVanTypeLoader loader;
    final MelreVanTypeLoader.Callback callback;
    final VipPayData data;
    /**
     * The sku given to fetchMelreVanTypesWithSku; ApplySkuMarketingTask compares it with each
     * info's skuId through skuId.equals.
     */
    final String skuId;

    SkuMelreVanTypeResponse(MelreVanTypeLoader loader, MelreVanTypeLoader.Callback callback, VipPayData data, String skuId) {
        this.loader=loader;
        this.callback=callback;
        this.data = data;
        this.skuId=skuId;
    }

    @Override
    public void onResponse(MelreVanTypeModel response) {
        // Same success rule as MelreVanTypeResponse: otherwise onError, which does nothing.
        if(response!=null && "A00000".equals(response.code)){
            List<MelreVanTypeModel.PayTypeInfo> payTypeInfoList = response.payTypeInfoList;
            if(payTypeInfoList!=null && payTypeInfoList.size()>0){
                // The response model becomes the task's model; its payTypeInfoList has just been
                // checked to be non-empty.
                new Thread(new ApplySkuMarketingTask(this, response)).start();
                return;
            }
        }
        onError(null);
    }

    @Override
    public void onError(Exception exception) {}

}
