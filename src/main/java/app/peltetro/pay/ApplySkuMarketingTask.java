/*
 * Does the same in-place copy as ApplyMarketingTask and adds the text style and pop-up fields. It
 * also picks out the pay type for the response's own skuId. That pay type, or null when none
 * matched, goes to DelayedSkuCallbackTask, which is posted to the main-thread handler after 200
 * ms.
 */
package app.peltetro.pay;

import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.peltetro.model.MelreVanTypeModel;

import payment.cashier2.ProductInfo;

import app.util8.AppUtils;

/**
 * 解析动态请求数据
 * @see ApplyMarketingTask
 *
 */
class ApplySkuMarketingTask implements Runnable {
    final SkuMelreVanTypeResponse response;
    final MelreVanTypeModel model;

    ApplySkuMarketingTask(SkuMelreVanTypeResponse response, MelreVanTypeModel model) {
        this.response=response;
        this.model=model;
    }

    @Override
    public void run() {
        if(response.callback!=null){
            // Stays null unless some updated pay type belongs to response.skuId; if several do,
            // the last one in loop order is reported.
            PayType matchedPayType=null;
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
                                    payType.textStyle=info.textStyle;
                                    payType.showPop=info.showPop;
                                    payType.popDetailImg=info.popDetailImg;
                                    payType.popTitleImg=info.popTitleImg;
                                    // Only updates for the sku the request was narrowed to count
                                    // as the match. For example, with response.skuId "A" and infos
                                    // for "A" and "B", both are applied but only the "A" pay type
                                    // is reported.
                                    if(response.skuId.equals(info.skuId)) matchedPayType=payType;
                                }
                            }
                        }
                    }
                }
            }
            // matchedPayType may be null here and is passed on as is to onPayTypeMatched.
            response.loader.handler.postDelayed(new DelayedSkuCallbackTask(this,matchedPayType), 200L);
        }
    }
}
