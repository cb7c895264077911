/*
 * Static helpers that each build one request URL to a cartoon API path, add query parameters, then
 * the common parameters through CartoonUrlParamTools, and send it with CartoonRequestManager under
 * the caller's request key with a callback chosen per method. Parameter values go into the URL
 * exactly as passed; this class does no encoding.
 */
package com.velreren.video.child.book.utils;

import com.velreren.video.child.book.entity.BookOrder;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.utils.CartoonScreenManager;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.child.tools.CartoonUrlParamTools;

public class PBRequestUtils {
    
    /**
     * Always asks for location_type=8 and hands the reply to a new BgmRequestCallback; the request
     * key is its only input.
     */
    public static void requestForBGM(int requeskey) {
        CartoonRequestImpl request = new CartoonRequestImpl<>();
        StringBuffer requestUrl = new StringBuffer("http://api.example/").append("views_bus/3.0/cartoon/common_resource").append(
                "?location_type=8");
        CartoonUrlParamTools.appendCommonParams(requestUrl, CartoonGlobalContext.getAppContext(), 3);
        request.setRequestUrl(requestUrl.toString());
        CartoonRequestManager.getInstance().sendRequest(requeskey, request, new BgmRequestCallback(), new Object[0]);
    }

    public static void requestForBookRecordItem(int requeskey, String voiceId) {
        CartoonRequestImpl request = new CartoonRequestImpl<>();
        // voiceId is appended as given, so a null id becomes the text null in the query.
        StringBuffer requestUrl = new StringBuffer("http://api.example/").append("views_bus/3.0/cartoon/get_pb_record_resource")
                .append("?voiceId=").append(voiceId);
        CartoonUrlParamTools.appendCommonParams(requestUrl, CartoonGlobalContext.getAppContext(), 3);
        request.setRequestUrl(requestUrl.toString());
        CartoonRequestManager.getInstance().sendRequest(requeskey, request, new RecordItemRequestCallback(), new Object[0]);

    }

    public static void requestForBookAuth(int requeskey, String entityId) {
        CartoonRequestImpl request = new CartoonRequestImpl<>();
        StringBuffer requestUrl = new StringBuffer("http://api.example/").append("views_bus/3.0/cartoon/pb_auth").append(
                "?entity_id=").append(entityId);
        CartoonUrlParamTools.appendCommonParams(requestUrl, CartoonGlobalContext.getAppContext(), 3);
        request.setRequestUrl(requestUrl.toString());
        CartoonRequestManager.getInstance().sendRequest(requeskey, request, new BackKeyListener(
                requeskey, entityId), new Object[0]);

    }

    /**
     * Package-private, so only classes in this package can start a play request; entity_id,
     * timestamp and playToken go first, before the optional device type.
     */
    static void requestForBookPlay(int requeskey, long timestamp, String playToken, String entityId) {
        CartoonRequestImpl request = new CartoonRequestImpl<>();
        StringBuffer requestUrl = new StringBuffer("http://api.example/").append("views_bus/3.0/cartoon/pb_play");
        requestUrl.append("?entity_id=").append(entityId).append("&timestamp=").append(timestamp).append("&playToken=").append(playToken);
        // A screen ratio under 1.5 adds deviceType=pad, e.g. 1.33 qualifies while 1.78 does not;
        // otherwise no deviceType is sent.
        if (CartoonScreenManager.getInstance().getScreenWHRadio() < 1.5) {
            requestUrl.append("&deviceType=").append("pad");
        }
        CartoonUrlParamTools.appendCommonParams(requestUrl, CartoonGlobalContext.getAppContext(), 3);
        request.setRequestUrl(requestUrl.toString());
        CartoonRequestManager.getInstance().sendRequest(requeskey, request, new CloseImgListener(), new Object[0]);
    }

    /**
     * Same shape as the auth request, but replies go to GetMsgCodeListener.
     */
    public static void requestForBookPlayCount(int requeskey, String entityId) {
        CartoonRequestImpl request = new CartoonRequestImpl<>();
        StringBuffer requestUrl = new StringBuffer("http://api.example/").append("views_bus/3.0/cartoon/pb_play_count").append(
                "?entity_id=").append(entityId);
        CartoonUrlParamTools.appendCommonParams(requestUrl, CartoonGlobalContext.getAppContext(), 3);
        request.setRequestUrl(requestUrl.toString());
        CartoonRequestManager.getInstance().sendRequest(requeskey, request, new GetMsgCodeListener(), new Object[0]);
    }

    public static void requestForCommonPay(int requeskey, String orderCode) {
        CartoonRequestImpl request = new CartoonRequestImpl<>();
        StringBuffer requestUrl = new StringBuffer("http://api.example/").append("views_bus/3.0/cartoon/pb_order");
        // The orderCode is sent as entity_id, with platform_code fixed to account_qb and testMode
        // fixed to 0.
        requestUrl.append("?entity_id=").append(orderCode).append("&platform_code=").append("account_qb").append("&testMode=").append(0);
        CartoonUrlParamTools.appendCommonParams(requestUrl, CartoonGlobalContext.getAppContext(), 3);
        request.setRequestUrl(requestUrl.toString());
        CartoonRequestManager.getInstance().sendRequest(requeskey, request, new PayCallback(), new Object[0]);
    }

    /**
     * opt_type 2 builds the query from the SetInfo and opt_type 1 from the OrderInfo; any other
     * value, or a null part for the chosen type, sends create_order with only the common
     * parameters.
     */
    public static void requestForCreateOrder(int requeskey, BookOrder myOrder, int opt_type) {
        CartoonRequestImpl request = new CartoonRequestImpl<>();
        StringBuffer requestUrl = new StringBuffer("http://api.example/").append("views_bus/3.0/cartoon/create_order");
        // myOrder must be non-null, since both parts are read before opt_type is checked.
        BookOrder.SetInfo setInfo = myOrder.getSetInfo();
        BookOrder.OrderInfo orderInfo = myOrder.getOrderInfo();
        if (opt_type == 2 && setInfo != null) {
            requestUrl.append("?product_id=").append(setInfo.getEntityId()).append("&product_name=").append(setInfo.getTitle());
            // real_fee takes the current price and product_fee the original price, and pay_type is
            // always ACCOUNT_QD.
            requestUrl.append("&real_fee=").append(setInfo.getPrice()).append("&product_fee=").append(setInfo.getOriginPrice())
                    .append("&pay_type=").append("ACCOUNT_QD");
            if (!StringUtils.isEmpty(setInfo.getRefer())) {
                requestUrl.append("&refer=").append(setInfo.getRefer());
            }
            String entityType = setInfo.getEntityType();
            // entityType must be non-null because equals is called on it; book sends its own
            // entity id as book_id with product_type 3, set sends book ids and package sets with
            // product_type 2, full_set adds allpackage_set with product_type 1, and any other type
            // adds neither book_id nor product_type.
            if (entityType.equals("book")) {
                requestUrl.append("&book_id=").append(setInfo.getEntityId()).append("&product_type=").append(3);
            } else if (entityType.equals("set")) {
                requestUrl.append("&book_id=").append(setInfo.getBookIds()).append("&package_set=").append(setInfo.getPackageSets())
                        .append("&product_type=").append(2);
            } else if (entityType.equals("full_set")) {
                requestUrl.append("&book_id=").append(setInfo.getBookIds()).append("&package_set=").append(setInfo.getPackageSets())
                        .append("&allpackage_set=").append(setInfo.getAllPackageSets()).append("&product_type=").append(1);
            }
        } else if (opt_type == 1 && orderInfo != null) {
            // Same field mapping as the SetInfo branch, read from OrderInfo instead.
            requestUrl.append("?product_id=").append(orderInfo.getEntityId()).append("&product_name=").append(orderInfo.getTitle());
            requestUrl.append("&real_fee=").append(orderInfo.getPrice()).append("&product_fee=").append(orderInfo.getOriginPrice())
                    .append("&pay_type=").append("ACCOUNT_QD");
            if (!StringUtils.isEmpty(orderInfo.getRefer())) {
                requestUrl.append("&refer=").append(orderInfo.getRefer());
            }
            String entityType = orderInfo.getEntityType();
            if (entityType.equals("book")) {
                requestUrl.append("&book_id=").append(orderInfo.getEntityId()).append("&product_type=").append(3);
            } else if (entityType.equals("set")) {
                requestUrl.append("&book_id=").append(orderInfo.getBookIds()).append("&package_set=").append(orderInfo.getPackageSets())
                        .append("&product_type=").append(2);
            } else if (entityType.equals("full_set")) {
                requestUrl.append("&book_id=").append(orderInfo.getBookIds()).append("&package_set=").append(orderInfo.getPackageSets())
                        .append("&allpackage_set=").append(orderInfo.getAllPackageSets()).append("&product_type=").append(1);
            }
        }
        // Common parameters go last in every case, after whatever order fields were added.
        CartoonUrlParamTools.appendCommonParams(requestUrl, CartoonGlobalContext.getAppContext(), 3);
        request.setRequestUrl(requestUrl.toString());
        CartoonRequestManager.getInstance().sendRequest(requeskey, request, new CreateOrderCallback(), new Object[0]);
    }
}
