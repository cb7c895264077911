/*
 * Holds one payment option as plain public fields. sortKey returns the sort field as its key under
 * PayBaseModel.Sortable. PayTypesView writes groupId and recommend in place while it groups a list
 * of these.
 */
package com.iqiyi.pay.paytype.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.io.Serializable;

public class PayType implements PayBaseModel.Sortable, Serializable
{
	public int sort=0;
	public String payType="";
	public String name="";
	public String promotion="";
	public String recommend="";
	public String exPromotion="";
	public boolean supportPurchase=true;
	public int needPayFee=-1;
	public int privilege=-1;
	public String is_hide="";//0 default shown, 1 default hidden
	public String groupId="";
	public double exchargeRatio=1.0;
	public String wallet_balance = "";
	/**卡的id*/
	public String cardId = "";
	public String iconUrl = "";

	public boolean hasGift;
	public String giftMsg="";
	public boolean hasOff;
	public Long offPrice = 0L;


	@Override
	public int sortKey()
	{
		return this.sort;
	}
	
}
