package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * The "change account" dialog shown when the VIP account plays on too many devices: texts from the
 * first cover and its buy button, with the interface / strategy / cover codes for pingbacks.
 */
public class VipChangeUserDialogData implements Serializable {
    public String title;
    public String content;
    public String interfaceCode;
    public String strategyCode;
    public String coverCode;
    public EvveNiaButton button;
}
