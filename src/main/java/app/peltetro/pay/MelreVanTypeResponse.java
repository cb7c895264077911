/*
 * Receives the dynamic pay type model. When it has the checked code and a non-empty info list, it
 * starts ApplyMarketingTask on a new thread. Every other outcome goes to onError, which does
 * nothing, so the callback is never called.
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
class MelreVanTypeResponse implements ResponseListener<MelreVanTypeModel> {
    /**
     * Lets ApplyMarketingTask reach the main-thread handler it posts the callback on.
     */
    final MelreVanTypeLoader loader;
    final MelreVanTypeLoader.Callback callback;
    final VipPayData data;

    MelreVanTypeResponse(MelreVanTypeLoader loader, MelreVanTypeLoader.Callback callback, VipPayData data) {
        this.loader=loader;
        this.callback=callback;
        this.data = data;
    }

    @Override
    public void onResponse(MelreVanTypeModel response) {
        if(response!=null && "A00000".equals(response.code)){
            List<MelreVanTypeModel.PayTypeInfo> payTypeInfoList = response.payTypeInfoList;
            if(payTypeInfoList!=null && payTypeInfoList.size()>0){
                new Thread(new ApplyMarketingTask(this, response)).start();
                return;
            }
        }
        onError(null);
    }

    @Override
    public void onError(Exception exception) {}

}
