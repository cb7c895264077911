/*
 * Collects int resource id constants in one final class with no methods. The letter-named groups
 * are written as literals. The trailing blocks alias entries of the generated R.id class for pay
 * type rows, suite cards, bank card rows and a retain dialog. The literal fields are compile-time
 * constants, so javac copies their values into every class that reads them. A changed value only
 * takes effect where that reading code is recompiled.
 */
package ids.extra;

/**
 * Uppercase groups A to Z each hold four fields: an unsuffixed one plus 0, 1 and 2. Lowercase
 * groups a to n add a 3, while o to z stop at 2. Taken together, the literals form one strictly
 * increasing chain, so no two are equal. The order is lowercase unsuffixed, uppercase unsuffixed,
 * lowercase 0, uppercase 0, lowercase 1, uppercase 1, lowercase 2, uppercase 2, lowercase 3.
 */
public final class ResIdsBulk {
    /**
     * resIdA0 at 2131366000 opens the uppercase 0 tier. That tier rises to resIdZ0 at 2131366135,
     * and the lowercase 1 tier resumes at resIda1 = 2131366136, one above it.
     */
    public static final int resIdA0 = 2131366000;
    /**
     * resIdA (2131363560) opens the uppercase unsuffixed tier, 3 above resIdz (2131363557), which
     * closes the lowercase one. Every lowercase unsuffixed value is therefore below every
     * uppercase one.
     */
    public static final int resIdA = 2131363560;
    /**
     * resIdA1 (2131366443) is one above resIdz1 (2131366442), so the lowercase and uppercase 1
     * tiers meet without a gap.
     */
    public static final int resIdA1 = 2131366443;
    /**
     * resIdA2 (2131367677) is one above resIdz2 (2131367676) and opens the uppercase 2 tier.
     */
    public static final int resIdA2 = 2131367677;

    public static final int resIdB0 = 2131366015;
    /**
     * The unsuffixed values from A to F are consecutive, 2131363560 through 2131363565.
     */
    public static final int resIdB = 2131363561;
    public static final int resIdB1 = 2131366506;
    public static final int resIdB2 = 2131367680;

    public static final int resIdC0 = 2131366016;
    public static final int resIdC = 2131363562;
    public static final int resIdC1 = 2131366942;
    public static final int resIdC2 = 2131367924;

    public static final int resIdD0 = 2131366017;
    public static final int resIdD = 2131363563;
    public static final int resIdD1 = 2131367050;
    public static final int resIdD2 = 2131367927;

    public static final int resIdE0 = 2131366030;
    public static final int resIdE = 2131363564;
    public static final int resIdE1 = 2131367051;
    public static final int resIdE2 = 2131368430;

    public static final int resIdF0 = 2131366066;
    public static final int resIdF = 2131363565;
    public static final int resIdF1 = 2131367052;
    public static final int resIdF2 = 2131368431;

    public static final int resIdG0 = 2131366067;
    /**
     * resIdG jumps to 2131363841, 276 above resIdF's 2131363565. The tiers are sorted but not
     * contiguous, and a new value keeps the order only where such a gap leaves room.
     */
    public static final int resIdG = 2131363841;
    public static final int resIdG1 = 2131367055;
    public static final int resIdG2 = 2131368432;

    public static final int resIdH0 = 2131366101;
    public static final int resIdH = 2131363842;
    public static final int resIdH1 = 2131367113;
    public static final int resIdH2 = 2131368434;

    public static final int resIdI0 = 2131366105;
    public static final int resIdI = 2131364005;
    public static final int resIdI1 = 2131367122;
    public static final int resIdI2 = 2131368511;

    public static final int resIdJ0 = 2131366110;
    public static final int resIdJ = 2131364255;
    public static final int resIdJ1 = 2131367125;
    public static final int resIdJ2 = 2131368659;

    public static final int resIdK0 = 2131366112;
    /**
     * resIdK to resIdS run one apart, from 2131364280 to 2131364288; resIdT then skips to
     * 2131364290.
     */
    public static final int resIdK = 2131364280;
    public static final int resIdK1 = 2131367127;
    public static final int resIdK2 = 2131368661;

    public static final int resIdL0 = 2131366113;
    public static final int resIdL = 2131364281;
    public static final int resIdL1 = 2131367133;
    public static final int resIdL2 = 2131368662;

    public static final int resIdM0 = 2131366114;
    public static final int resIdM = 2131364282;
    public static final int resIdM1 = 2131367161;
    public static final int resIdM2 = 2131368663;

    public static final int resIdN0 = 2131366115;
    public static final int resIdN = 2131364283;
    public static final int resIdN1 = 2131367163;
    public static final int resIdN2 = 2131368684;

    public static final int resIdO0 = 2131366122;
    public static final int resIdO = 2131364284;
    public static final int resIdO1 = 2131367400;
    public static final int resIdO2 = 2131368685;

    public static final int resIdP0 = 2131366123;
    public static final int resIdP = 2131364285;
    public static final int resIdP1 = 2131367401;
    public static final int resIdP2 = 2131368695;

    public static final int resIdQ0 = 2131366124;
    public static final int resIdQ = 2131364286;
    public static final int resIdQ1 = 2131367402;
    public static final int resIdQ2 = 2131368900;

    public static final int resIdR0 = 2131366125;
    public static final int resIdR = 2131364287;
    public static final int resIdR1 = 2131367403;
    public static final int resIdR2 = 2131368901;

    public static final int resIdS0 = 2131366126;
    public static final int resIdS = 2131364288;
    public static final int resIdS1 = 2131367405;
    public static final int resIdS2 = 2131369009;

    public static final int resIdT0 = 2131366128;
    public static final int resIdT = 2131364290;
    public static final int resIdT1 = 2131367406;
    public static final int resIdT2 = 2131369015;

    public static final int resIdU0 = 2131366129;
    public static final int resIdU = 2131364308;
    public static final int resIdU1 = 2131367410;
    public static final int resIdU2 = 2131369062;

    public static final int resIdV0 = 2131366130;
    public static final int resIdV = 2131364317;
    public static final int resIdV1 = 2131367411;
    public static final int resIdV2 = 2131369077;

    public static final int resIdW0 = 2131366132;
    public static final int resIdW = 2131364318;
    public static final int resIdW1 = 2131367412;
    public static final int resIdW2 = 2131369088;

    public static final int resIdX0 = 2131366133;
    public static final int resIdX = 2131364704;
    public static final int resIdX1 = 2131367413;
    public static final int resIdX2 = 2131369100;

    public static final int resIdY0 = 2131366134;
    public static final int resIdY = 2131364778;
    public static final int resIdY1 = 2131367414;
    public static final int resIdY2 = 2131369255;

    public static final int resIdZ0 = 2131366135;
    public static final int resIdZ = 2131365164;
    public static final int resIdZ1 = 2131367415;
    /**
     * resIdZ2 (2131369487) is the largest uppercase value; only the lowercase 3 tier, starting at
     * resIda3 = 2131369604, lies above it.
     */
    public static final int resIdZ2 = 2131369487;

    /**
     * The lowercase groups are declared after the uppercase ones, yet resIda = 2131361932 is the
     * lowest literal in the class. resIda0 = 2131365229 sits 65 above resIdZ (2131365164).
     */
    public static final int resIda0 = 2131365229;
    public static final int resIda = 2131361932;
    public static final int resIda1 = 2131366136;
    public static final int resIda2 = 2131367417;
    /**
     * Only groups a to n have a 3-suffixed field; resIdn3 = 2131369837 is the highest literal
     * here.
     */
    public static final int resIda3 = 2131369604;

    public static final int resIdb0 = 2131365280;
    public static final int resIdb = 2131362097;
    public static final int resIdb1 = 2131366153;
    public static final int resIdb2 = 2131367423;
    public static final int resIdb3 = 2131369698;

    public static final int resIdc0 = 2131365282;
    public static final int resIdc = 2131362284;
    public static final int resIdc1 = 2131366154;
    public static final int resIdc2 = 2131367424;
    public static final int resIdc3 = 2131369699;

    public static final int resIdd0 = 2131365283;
    public static final int resIdd = 2131362400;
    public static final int resIdd1 = 2131366155;
    public static final int resIdd2 = 2131367425;
    public static final int resIdd3 = 2131369703;

    public static final int resIde0 = 2131365284;
    public static final int resIde = 2131362528;
    public static final int resIde1 = 2131366157;
    public static final int resIde2 = 2131367426;
    public static final int resIde3 = 2131369704;

    public static final int resIdf0 = 2131365285;
    public static final int resIdf = 2131362544;
    public static final int resIdf1 = 2131366321;
    public static final int resIdf2 = 2131367427;
    public static final int resIdf3 = 2131369705;

    public static final int resIdg0 = 2131365289;
    public static final int resIdg = 2131362566;
    public static final int resIdg1 = 2131366322;
    public static final int resIdg2 = 2131367428;
    public static final int resIdg3 = 2131369723;

    public static final int resIdh0 = 2131365290;
    public static final int resIdh = 2131362573;
    public static final int resIdh1 = 2131366323;
    public static final int resIdh2 = 2131367429;
    public static final int resIdh3 = 2131369823;

    public static final int resIdi0 = 2131365295;
    /**
     * resIdi through resIdq are consecutive, 2131362837 to 2131362845.
     */
    public static final int resIdi = 2131362837;
    public static final int resIdi1 = 2131366327;
    public static final int resIdi2 = 2131367431;
    public static final int resIdi3 = 2131369824;

    public static final int resIdj0 = 2131365298;
    public static final int resIdj = 2131362838;
    public static final int resIdj1 = 2131366328;
    public static final int resIdj2 = 2131367432;
    public static final int resIdj3 = 2131369825;

    /**
     * resIdk0 = 2131365601 is 303 above resIdj0 = 2131365298, the widest step in the lowercase 0
     * tier's first half.
     */
    public static final int resIdk0 = 2131365601;
    public static final int resIdk = 2131362839;
    public static final int resIdk1 = 2131366329;
    public static final int resIdk2 = 2131367433;
    public static final int resIdk3 = 2131369827;

    public static final int resIdl0 = 2131365604;
    public static final int resIdl = 2131362840;
    public static final int resIdl1 = 2131366330;
    public static final int resIdl2 = 2131367434;
    public static final int resIdl3 = 2131369833;

    public static final int resIdm0 = 2131365623;
    public static final int resIdm = 2131362841;
    public static final int resIdm1 = 2131366331;
    public static final int resIdm2 = 2131367436;
    public static final int resIdm3 = 2131369834;

    public static final int resIdn0 = 2131365624;
    public static final int resIdn = 2131362842;
    public static final int resIdn1 = 2131366333;
    public static final int resIdn2 = 2131367437;
    public static final int resIdn3 = 2131369837;

    /**
     * Groups o to z have no 3-suffixed field, so resIdo3 and any later 3-suffixed name do not
     * exist.
     */
    public static final int resIdo0 = 2131365625;
    public static final int resIdo = 2131362843;
    public static final int resIdo1 = 2131366363;
    public static final int resIdo2 = 2131367439;

    public static final int resIdp0 = 2131365626;
    public static final int resIdp = 2131362844;
    public static final int resIdp1 = 2131366399;
    public static final int resIdp2 = 2131367440;

    public static final int resIdq0 = 2131365627;
    public static final int resIdq = 2131362845;
    public static final int resIdq1 = 2131366406;
    public static final int resIdq2 = 2131367469;

    public static final int resIdr0 = 2131365628;
    public static final int resIdr = 2131362924;
    public static final int resIdr1 = 2131366413;
    public static final int resIdr2 = 2131367600;

    public static final int resIds0 = 2131365754;
    public static final int resIds = 2131363070;
    public static final int resIds1 = 2131366414;
    public static final int resIds2 = 2131367601;

    public static final int resIdt0 = 2131365800;
    public static final int resIdt = 2131363122;
    public static final int resIdt1 = 2131366415;
    public static final int resIdt2 = 2131367669;

    public static final int resIdu0 = 2131365856;
    public static final int resIdu = 2131363195;
    public static final int resIdu1 = 2131366416;
    public static final int resIdu2 = 2131367670;

    public static final int resIdv0 = 2131365880;
    public static final int resIdv = 2131363350;
    public static final int resIdv1 = 2131366423;
    public static final int resIdv2 = 2131367671;

    public static final int resIdw0 = 2131365881;
    public static final int resIdw = 2131363409;
    public static final int resIdw1 = 2131366424;
    public static final int resIdw2 = 2131367673;

    public static final int resIdx0 = 2131365882;
    public static final int resIdx = 2131363418;
    public static final int resIdx1 = 2131366438;
    public static final int resIdx2 = 2131367674;

    public static final int resIdy0 = 2131365884;
    public static final int resIdy = 2131363463;
    public static final int resIdy1 = 2131366439;
    public static final int resIdy2 = 2131367675;

    public static final int resIdz0 = 2131365888;
    public static final int resIdz = 2131363557;
    public static final int resIdz1 = 2131366442;
    /**
     * resIdz2 = 2131367676 closes the lowercase 2 tier, one below resIdA2.
     */
    public static final int resIdz2 = 2131367676;

    /** The pay type row of the cashier's pay type list: icon, name and the check mark. */
    public static final int payTypeInfoIcon = com.velreren.video.child.R.id.payTypeInfoIcon;
    /**
     * Every field from payTypeInfoIcon through payTypeMoreLayout aliases the R.id entry of the
     * same name. Their values follow the generated R class, and no literal is written here.
     */
    public static final int payTypeInfoName = com.velreren.video.child.R.id.payTypeInfoName;
    public static final int payTypeInfoCheck = com.velreren.video.child.R.id.payTypeInfoCheck;
    public static final int suitePrice = com.velreren.video.child.R.id.suitePrice;
    public static final int suiteCrossedPrice = com.velreren.video.child.R.id.suiteCrossedPrice;
    public static final int suiteUnlockText = com.velreren.video.child.R.id.suiteUnlockText;
    public static final int suiteBottomBanner = com.velreren.video.child.R.id.suiteBottomBanner;
    public static final int suiteCorner = com.velreren.video.child.R.id.suiteCorner;
    /**
     * payTypeInfo, payTypeItem and payType are three separate id sets whose suffixes overlap
     * (Icon, Check, Name, and Promotion in two of them). Picking the wrong prefix yields an id
     * from another set.
     */
    public static final int payTypeItemIcon = com.velreren.video.child.R.id.payTypeItemIcon;
    public static final int payTypeItemCheck = com.velreren.video.child.R.id.payTypeItemCheck;
    public static final int payTypeItemPromotion = com.velreren.video.child.R.id.payTypeItemPromotion;
    public static final int payTypeItemName = com.velreren.video.child.R.id.payTypeItemName;
    public static final int payTypeItemBadge = com.velreren.video.child.R.id.payTypeItemBadge;
    /**
     * Beyond the shared suffixes, the payType set also has Divider, Container and Header ids.
     */
    public static final int payTypeIcon = com.velreren.video.child.R.id.payTypeIcon;
    public static final int payTypeCheck = com.velreren.video.child.R.id.payTypeCheck;
    public static final int payTypePromotion = com.velreren.video.child.R.id.payTypePromotion;
    public static final int payTypeName = com.velreren.video.child.R.id.payTypeName;
    public static final int payTypeDivider = com.velreren.video.child.R.id.payTypeDivider;
    public static final int payTypeContainer = com.velreren.video.child.R.id.payTypeContainer;
    public static final int payTypeHeader = com.velreren.video.child.R.id.payTypeHeader;
    public static final int bankCardIcon = com.velreren.video.child.R.id.bankCardIcon;
    public static final int bankCardName = com.velreren.video.child.R.id.bankCardName;
    /**
     * bankCardName and bankCardNameRight are distinct ids, so each name view has to be looked up
     * on its own.
     */
    public static final int bankCardNameRight = com.velreren.video.child.R.id.bankCardNameRight;
    public static final int payTypeRecyclerView = com.velreren.video.child.R.id.payTypeRecyclerView;
    public static final int changeCardText = com.velreren.video.child.R.id.changeCardText;
    public static final int changeCardPromoIcon = com.velreren.video.child.R.id.changeCardPromoIcon;
    public static final int payTypeMoreLayout = com.velreren.video.child.R.id.payTypeMoreLayout;

    /** The cashier retain dialog's views (cashier_retain_dialog). */
    public static final int retainRootLayout = com.velreren.video.child.R.id.p_retain_container;
    /**
     * Unlike the block above, these Java names differ from their resource names: each maps to a
     * p_retain_ id, for example retainGiveUpButton to p_retain_giveup. Layout XML has to be
     * searched by the p_retain_ name.
     */
    public static final int retainImage = com.velreren.video.child.R.id.p_retain_image;
    public static final int retainTitle = com.velreren.video.child.R.id.p_retain_title;
    public static final int retainCopy = com.velreren.video.child.R.id.p_retain_copy;
    public static final int retainContentLayout = com.velreren.video.child.R.id.p_retain_ad_close;
    public static final int retainGiveUpButton = com.velreren.video.child.R.id.p_retain_giveup;
    public static final int retainContinueButton = com.velreren.video.child.R.id.p_retain_continue;
}
