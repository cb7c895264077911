/*
 * Four fixed integer resource ids, kept as compile-time constants in ascending order.
 */
package finance.pay;

public final class ResIdsExtra {

     public static final int resIdExtraA = 2131886320;

     public static final int resIdExtraB = 2131886356;

     public static final int resIdExtraC = 2131886357;

     public static final int resIdExtraD = 2131886903;

}
