package org.velreren.android.corejar.model.tkcloud;

/**
 * Buy data of a ticket-cloud title, carried by {@code BuyInfo.mTkCloudBuyData}. Its fields come
 * with the parser that fills them.
 */
public class TkCloudBuyData implements java.io.Serializable {
}
