/*
 * Category numbers for cartoon channels; each value equals the same-named constant in Category, so
 * a change here must be matched there to keep the two in agreement.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * 卡通品类编号。
 *
 */
public class CartoonCategory implements Serializable {

	public final static int CATEGORY_INDEX_TV = 2;
	public final static int CATEGORY_INDEX_DOCUMENTARY = 3;
	public final static int CATEGORY_INDEX_COMIC = 4;
	public final static int CATEGORY_INDEX_TRAVEL = 9;   //科技旅游等
	public final static int CATEGORY_INDEX_EDUCATION = 12;
	public final static int CATEGORY_INDEX_OPENCOURSES = 11;  //公开课
	public final static int CATEGORY_INDEX_CHILD = 15;
	public final static int CATEGORY_INDEX_INFANT = 29;  //英语启蒙

}
