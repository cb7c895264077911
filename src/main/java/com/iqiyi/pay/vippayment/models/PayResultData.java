/*
 * Holds a parsed payment result: status code and message, the bought product and its price fields,
 * optional gifts, a red-envelope share block and lists of result-page locations.
 * PayResultDataParser fills the public fields from the JSON data object. The result status is kept
 * apart and reached only through its getter and setter. VipGift objects are built straight from
 * gift JSON objects, filtered by isValid and then sorted by their natural order.
 */
package com.iqiyi.pay.vippayment.models;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.util.PriceFormatter;
import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.pay.vip.models.ResultLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayResultData extends PayBaseModel implements Serializable
{
    public String code;
    public String message;

    public String payType;

    public String vipType = "";
    public String name = "";
    public String amount = "";
    public String deadline = "";
    public String pid = "";
    public String unit = "";
    public String orderCode = "";
    public String orderId = "";

    public int fee = 0;
    public int originalPrice;
    public String monetaryUnit = "";
    public String prompts = "";

    public int vodPrice;
    public String vodName;
    public String vodDeadline;

    public ArrayList<VipGift> gifts = null;

    /**
     * Starts at -1 and changes only through setPayResultStatus; PayResultDataParser leaves it at
     * -1.
     */
    private int payResultStatus = -1;

    public Location titleOne;
    public Location titleTwo;
    public List<Location> titleThreeList;
    public List<ResultLocation> firstResultList;
    public List<ResultLocation> secResultList;

    public WXHBData wxhbData = null;

    public int getPayResultStatus() {
        return payResultStatus;
    }

    public void setPayResultStatus(int payResultStatus) {
        this.payResultStatus = payResultStatus;
    }

    /**
     * One gift entry; equality, hashing and ordering look only at unit and amount, so two gifts
     * with different names but the same unit and amount count as equal.
     */
    public static class VipGift implements Serializable, Comparable<VipGift>
    {
        private static final long serialVersionUID = 1L;

        private String name = "";
        private String amount = "";
        private String unit = "";

        /**
         * Missing keys fall back to "", so the fields are never null and the string comparisons
         * below are safe to call.
         */
        public VipGift(@NonNull JSONObject json)
        {
            this.name = json.optString("name", "");
            this.amount = json.optString("amount", "");
            this.unit = json.optString("unit", "");
        }

        /**
         * A gift without a name is dropped by the parser, whatever its amount.
         */
        public boolean isValid()
        {
            return !CommonUtils.isEmpty(this.name);
        }

        /**
         * Builds name, then amount, then the formatted unit; the unit is added only when an amount
         * exists. For name "Gold", amount "3" and empty unit the result is "Gold3".
         */
        public String toDisplayString(Context context)
        {
            String text = name;

            if (CommonUtils.isEmpty(amount) == false)
            {
                text += amount;
                if (CommonUtils.isEmpty(unit) == false)
                {
                    text += PriceFormatter.getUnit(context, unit);
                }
            }

            return text;
        }

        /**
         * Orders by unit descending, and within one unit by amount descending as strings, not
         * numbers. With units equal, amounts "12" and "3" give "3".compareTo("12") > 0, so "3"
         * sorts before "12".
         */
        @Override
        public int compareTo(@NonNull VipGift another)
        {
            return unit.equals(another.unit) ? another.amount.compareTo(amount) : another.unit.compareTo(unit);
        }

        /**
         * Ignores name, which matches compareTo returning 0 for gifts with equal unit and amount.
         */
        @Override
        public boolean equals(Object o)
        {
            if(!(o instanceof VipGift))
            {
                return false;
            }
            VipGift lhs = (VipGift)o;
            return unit.equals(lhs.unit) && amount.equals(lhs.amount);
        }

        /**
         * Hashes the concatenated unit and amount, so gifts equal under equals always share a
         * hash.
         */
        @Override
        public int hashCode()
        {
            return (unit + amount).hashCode();
        }
    }

}
