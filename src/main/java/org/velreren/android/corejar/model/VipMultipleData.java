package org.velreren.android.corejar.model;

/**
 * The VIP intercept (multi-device / concurrent-play lock) cover: its tip title, up to three buttons
 * and the auto-pull cashier settings, as the intercept request parses them and the intercept
 * layer and controllers show them.
 */
public class VipMultipleData {
    /** Codes that identify the strategy and cover the tip came from; copied onto each button. */
    public String interfaceCode;
    public String strategyCode;
    public String coverCode;

    public String title;
    /** Layout kind picked by the cover code (1, 2 or 3 buttons' arrangement); 0 = unset. */
    public int showType;
    public EvveNiaButton button1;
    public EvveNiaButton button2;
    public EvveNiaButton button3;

    /** "1" = the first button gets the attention effect; cleared to "" once shown. */
    public String effect_type;
    /** Auto-pull cashier countdown in seconds; below 0 = no countdown. */
    public int autopulltime;
    /** "1" = auto-pull on the button / on the bottom text. */
    public String autopullbutton;
    public String autopullbottomtext;

    /** Lock kind the request was made for (2 = device limit, 3 = needs verification). */
    public int isVipMultilLock;
    /** True when the tip comes from the account-blocked (fengting) cover rather than the lock request. */
    public boolean isFengting;
}
