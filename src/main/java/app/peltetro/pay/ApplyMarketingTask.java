/*
 * Copies marketing fields from each pay-type entry of a response model onto the matching pay types
 * of the loaded products. It then posts a callback task to the loader's main-thread handler. It
 * runs on a thread started by MelreVanTypeResponse and edits the same VipPayData that onDataLoaded
 * later receives, so the updates are made in place. Nothing runs when no callback is set.
 */
package app.peltetro.pay;

import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.peltetro.model.MelreVanTypeModel;

import payment.cashier2.ProductInfo;

import app.util8.AppUtils;

/**
 * 解析动态请求数据
 *
 *
 */
class ApplyMarketingTask implements Runnable {
    final MelreVanTypeResponse response;
    final MelreVanTypeModel model;

    ApplyMarketingTask(MelreVanTypeResponse response, MelreVanTypeModel model) {
        this.response=response;
        this.model=model;
    }

    @Override
    public void run() {
        if(response.callback!=null){
            // For each info with a non-empty skuId, every product with that skuId and every pay
            // type on it with an equal payType is updated; if two infos hit the same pay type, the
            // later one wins.
            for (int i=0;i<model.payTypeInfoList.size();i++){
                MelreVanTypeModel.PayTypeInfo info=model.payTypeInfoList.get(i);

                if(info!=null&&!AppUtils.isNullOrEmpty(info.skuId)){
                    for (int j = 0; j<response.data.productList.size(); j++) {
                        ProductInfo product = response.data.productList.get(j);
                        if(product.skuId.equals(info.skuId)){
                            for (int k=0;k<product.payTypes.size();k++){
                                PayType payType=product.payTypes.get(k);
                                if(payType.payType.equals(info.payType)){
                                    payType.actCode=info.actCode;
                                    payType.promotion=info.promotion;
                                    payType.exPromotion=info.subPromotion;
                                    payType.marketingCode=info.marketingCode;
                                    payType.maxMinusFee = info.maxMinusFee;
                                }
                            }
                        }
                    }
                }
            }
            // The callback is posted only after all edits finish, 200 ms later on the handler's
            // thread.
            response.loader.handler.postDelayed(new DelayedCallbackTask(this), 200L);
        }
    }
}
