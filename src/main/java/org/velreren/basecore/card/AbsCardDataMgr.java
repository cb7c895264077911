/*
 * Holds one Card for a UI module: initWithCard binds the card, which is pointed back at this
 * manager, and marks the manager initialized. reset drops the card, context and page manager and
 * marks it released.
 */
package org.velreren.basecore.card;

import android.content.Context;

import org.velreren.basecore.card.model.Card;

/**
 * card模块的基类，各UI模块按需继承
 */
public abstract class AbsCardDataMgr {
	

	public Card card;
	protected Context context;
	protected boolean initialized = false;
	protected boolean refreshing = false;
	protected boolean released = false;
	// 此cardDataMgr所属的page mgr
	protected AbsPageDataMgr pageDataMgr;
	protected int pageIndex = 0;
	// 此card的展示/弹窗pingback是否已发送，换卡时由子类重置
	protected boolean hasSendPingback = false;
	protected boolean hasSendPopupPingback = false;

	public AbsCardDataMgr(Context context) {
		this.context = context;
	}

	public AbsCardDataMgr(Context context, AbsPageDataMgr pageDataMgr) {
		this.context = context;
		this.pageDataMgr = pageDataMgr;
	}

	/**
	 * 用新card初始化：绑定card并标记为已初始化
	 */
	public void initWithCard(Card card) {
		setCard(card);
		initialized = true;
	}
	
	/**
	 * card渲染的入口
	 */

	public Card getCard() {
		return card;
	}

	/**
	 * 设置card，并把此mgr绑定到card上
	 */
	public void setCard(Card Card) {
		this.card = Card;
		// Dereferences the argument, so a null card throws NullPointerException; clearCard is the
		// way to empty the slot.
		this.card.setCardDataMgr(this);
	}

	/**
	 * 判定是否有卡可以渲染
	 */
	public boolean isCardEmpty() {
		return (this.card == null);
	}

	/**
	 * 重置数据并释放引用
	 */
	public void reset() {
		clearCard();
		resetIndex();
		initialized = false;
		refreshing = false;
		context = null;
		pageDataMgr = null;
		// After reset, isCardEmpty is true and context and pageDataMgr are null; initWithCard
		// rebinds a card but restores neither.
		released = true;
	}
	
	public void clearCard() {
		this.card = null;
	}

	/**
	 * 重置索引
	 */
	public synchronized void resetIndex() {
		this.pageIndex = 0;
	}

}
