/*
 * Holds the whole pay page response: code and message, the user model, product lists, and the
 * price, agreement, menu, switch and title section models, plus selection indexes and cache state.
 * The product lists sit side by side: productList with its backup, and the upgrade auto-renew and
 * plain upgrade lists, each with its own selected index. needSendRedPacket and loginResultType are
 * boxed Integers starting at 0.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.peltetro.pad.GPadPayTypeModel;

import payment.cashier2.BannerModel;
import payment.cashier2.ProductInfo;
import payment.cashier2.UpdateProductTitleModel;

import java.util.List;

public class VipPayData extends PayBaseModel {

    /**
     * Elements are typed Object, so readers must check each element's class before use.
     */
    public List<Object> sectionList;

    public String code;

    public String msg;

    public String cost;

    public String storeCode;

    public UserModel userModel;

    public List<ProductInfo> productList = null;

    public String self_bkt;

    // productList 的备份
    public List<ProductInfo> backUpProductList = null;

    public String make_prices = "";

    public String defaultLoginStr;

    public String autoRenewDialogStr;

    public String morepaytype; //是否支持更多支付

    public PriceModel priceModel;

    public AgreeModel agreeModel;

    public BannerModel popNode;             //浮层活动节点数据

    public MenuModel menuModel;

    public SwitchModel switchModel;

    public VipTitle tabInfo;

    public String abTest;

    public String giftRetainSkuIds;

    public String redPacketRetainSkuIds;

    public Integer needSendRedPacket = 0;

    public int needSendGift;

    public String viptypekey = "";

    public String requestId;

    public CrossPriceModel crossPriceModel;//跨屏的文字

    public String backPingBackData;//监测的数据

    public ProductTitleModel productTitleModel;
    public UpdateProductTitleModel updateProductTitleModel;
    public List<ProductInfo> upgradeProductList = null;
    public List<ProductInfo> upgradeAutoProductList = null;

    public String dyPaytype;

    public Location unionVipMore;
    public GPadPayTypeModel padPayTypeModel;//gpad支付

    public int updrateProductType = 0;

    /**
     * All three selection indexes start at 0, the first element of their list.
     */
    public int selectProductIndex = 0;//产品列表选中的position

    public int selectUpgrateAutoProuctIndex = 0;//自动续费选中对应的position

    public int selectUpgrateProuctIndex = 0;//非自动续费选中对应的position

    public String self_ext = "";

    public boolean isCache = false;
    public long endCacheTime; //缓存有效时间

    public String self_e = "";
    public String self_r_area = "";

    public Integer loginResultType = 0;
}
