/*
 * Integer codes that are compared against EVENT.type and assigned to it when cards are built or
 * filtered. Each constant's value equals the number in its name. AssembleSubCard assigns TYPE_1 to
 * the items it builds and matches TYPE_57 when trimming the top menu.
 */
package com.velreren.video.child.common;

/**
 * 动漫卡片点击事件操作类型
 *
 */
public class CartoonClickType {

	public final static int TYPE_1 = 1;
	public final static int TYPE_2 = 2;
	public final static int TYPE_5 = 5;
	public static final int TYPE_10 = 10;
	public final static int TYPE_11 = 11;
	public final static int TYPE_12 = 12;
	public final static int TYPE_13 = 13;
	public final static int TYPE_14 = 14;
	public final static int TYPE_15 = 15;
	public final static int TYPE_16 = 16;
	public final static int TYPE_18 = 18;
	public final static int TYPE_19 = 19;
	public final static int TYPE_21 = 21;
	public final static int TYPE_22 = 22;
	public final static int TYPE_23 = 23;
	public final static int TYPE_24 = 24;
	public static final int TYPE_58 = 58;
	public static final int TYPE_56 = 56;

	public final static int TYPE_104 = 104;
	public final static int TYPE_105 = 105;
	public final static int TYPE_106 = 106;
	public final static int TYPE_107 = 107;
	public final static int TYPE_108 = 108;
	public final static int TYPE_109 = 109;
	public final static int TYPE_110 = 110;
	public final static int TYPE_111 = 111;
	public final static int TYPE_112 = 112;
	public final static int TYPE_114 = 114;
	public final static int TYPE_116 = 116;
	public final static int TYPE_117 = 117;
	public final static int TYPE_119 = 119;

	public final static int TYPE_DEFAULT = 0;
	/**
	 * The event type that assembleCards(Page) strips from the first top-menu card on devices below
	 * API level 18.
	 */
	public final static int TYPE_57 = 57;

	public final static int OPEN_TYPE_666 = 666;

	public  final static int OPEN_TYPE_667 =667;
	public final static int OPEN_TYPE_668 =668;


}
