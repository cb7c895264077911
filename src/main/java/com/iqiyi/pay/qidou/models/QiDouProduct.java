/*
 * Serializable QiDou amount option parsed from the recharge response, plus UI-only selection,
 * editability and position state.
 */
package com.iqiyi.pay.qidou.models;

import java.io.Serializable;

public class QiDouProduct implements Serializable {

    public String amount = "";
    public int bySort = 0;
    public String checked = "";
    public String sale_promotion = "";
    // 非普通数据字段
    public boolean isChecked = false;
    public boolean canEdit = false;
    public int index = -1;
}
