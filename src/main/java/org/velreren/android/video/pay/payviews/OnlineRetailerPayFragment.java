package org.velreren.android.video.pay.payviews;

/**
 * The online retailer's pay page: the order pay page for the retailer's service code (the pay
 * result page reports the retailer's paid orders).
 */
public class OnlineRetailerPayFragment extends OrderPayFragment {
}
