package org.velreren.android.video.pay.common.models;

/**
 * One amount card of the cashier's amount_list (CommonPayBase.parseCashierData): the amount as the
 * server sends it (a string), its checked flag ("1" = preset), sort order and 1-based position;
 * the adapters add the row state (selected, custom or editable input row, type).
 */
public class AmountItem {
    public String amount;
    public String checked;
    public int sort;
    public int position;
    public int type;
    public boolean selected;
    public boolean custom;
    public boolean editable;
}
