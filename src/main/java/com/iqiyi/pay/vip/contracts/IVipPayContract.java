/*
 * Groups the presenter and view interfaces of the VIP purchase screen in one holder class. The
 * presenter keeps the page data, the products, the current product and pay type, and the retain
 * and coupon data, and it builds DoPayParams from string arguments. The view is tied to the
 * presenter through IBaseView and exposes display callbacks for a full refresh, loading end,
 * reload prompt, pay type list, error code and more-VIP data.
 */
package com.iqiyi.pay.vip.contracts;

import com.iqiyi.basepay.base.IBaseView;
import com.iqiyi.pay.paytype.models.PayType;
import com.iqiyi.pay.vip.models.CouponInfo;
import com.iqiyi.pay.vip.models.MoreVipData;
import com.iqiyi.pay.vip.models.RetainData;
import com.iqiyi.pay.vip.models.UserInfo;
import com.iqiyi.pay.vip.models.VipPayData;
import com.iqiyi.pay.vip.models.VipProduct;
import com.iqiyi.pay.vip.request.params.VipPayDataParams;
import com.iqiyi.pay.vippayment.request.params.DoPayParams;

import java.util.List;

public class IVipPayContract {
    public interface IVipPayPresenter {
        String getAmount();

        UserInfo getUserInfo();

        void getData(VipPayDataParams vipPayDataParams, boolean b);

        List<VipProduct> getProducts();

        void setCurrentPayType(PayType payType);

        void selectPayTypes();

        PayType getCurrentPayType();

        VipPayData getPageData();

        void getRetain(String retainType);

        void setCurrentProduct(int position);

        void getMoreVip(String albumId);

        /**
         * Every argument, the amount included, is passed as a String.
         */
        DoPayParams getPayParams(String payType, String platForm, String payTypeAmount, String autoPayStatus, String autoPayType);

        VipProduct getCurrentProduct();

        void setSortedProductList(String pay_style);

        void releaseData();

        void clearRetainData();

        RetainData getRetainData();

        void setProductShowGooglePrice(boolean productShowGooglePrice);

        CouponInfo getCouponInfo();

        String getDoPayAutoRenew();
    }

    public interface IVipPayView extends IBaseView<IVipPayPresenter> {
        void updateView();

        void dismissLoadingView();

        void showReLoadView();

        void updatePayTypesView(List<PayType> payTypesList);

        void showDataError(String errorCode);

        void showMoreVip(MoreVipData moreVipData);
    }
}
