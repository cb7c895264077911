package org.velreren.android.corejar.model;

/**
 * Buy data of the common cashier layout ("iQIYICommon" in a content-buy response), carried by
 * {@link BuyInfo#mQiyiComBuyData} and {@link BuyCommonData}. Its fields come with the parser that
 * fills them.
 */
public class QiyiComBuyData implements java.io.Serializable {
}
