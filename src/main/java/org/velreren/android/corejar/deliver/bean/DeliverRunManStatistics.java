/*
 * Groups the constants for click statistics of one event: a shared event id, two page names, four
 * numeric click types, and the message strings sent for each clickable spot on the topic page, the
 * special page and past topics. Nothing here computes anything; callers pick the matching
 * constant.
 */
package org.velreren.android.corejar.deliver.bean;

public class DeliverRunManStatistics {
	/**
	 * One event id covers every message string below, so the message text, not the id, tells the
	 * clicks apart.
	 */
	public static final String EVENT_ID = "m_Vote_Paonan";
	public static final String EVENT_PAGE_TOPIC = "所有话题页";
	public static final String EVENT_PAGE_SPECIAL = "跑三特色专题页";
	
	/**
	 * 点击类型：投票
	 */
	public static final int CLICK_TYPE_VOTE = 1;
	
	/**
	 * 点击类型：看明星墙
	 */
	public static final int CLICK_TYPE_STAR = 2;
	
	/**
	 * 点击类型：话题泡泡
	 */
	public static final int CLICK_TYPE_PAOPAO = 3;
	
	/**
	 * 点击类型：查看所有话题
	 */
	public static final int CLICK_TYPE_MORE = 4;
	
	
	
	/**
	 * 所有话题页-看明星
	 */
	public static final String EVENT_MSG_TOPIC_STAR_LEFT = "跑三话题页-泡泡明星墙左";
	/**
	 * The left and right variants differ only in their last character, so the two sides of the
	 * star wall are counted separately.
	 */
	public static final String EVENT_MSG_TOPIC_STAR_RIGHT = "跑三话题页-泡泡明星墙右";
	
	/**
	 * 所有话题页-投票按钮
	 */
	public static final String EVENT_MSG_TOPIC_VOTE_LEFT = "跑三话题页-投票btn左";
	public static final String EVENT_MSG_TOPIC_VOTE_RIGHT = "跑三话题页-投票btn右";
	
	/**
	 * 所有话题页-话题泡泡
	 */
	public static final String EVENT_MSG_TOPIC_PAOPAO = "跑三话题页-话题泡泡";
	
	/**
	 * 所有话题页-查看所有话题
	 */
	public static final String EVENT_MSG_TOPIC_MORE = "跑三话题页-查看所有话题";
	
	
	
	/**
	 * 跑三特色专题页-看明星
	 */
	public static final String EVENT_MSG_SPECIAL_STAR_LEFT = "跑三专题页-泡泡明星墙左";
	/**
	 * These cover the same spots as the topic-page group above, but each string carries the
	 * special-page prefix.
	 */
	public static final String EVENT_MSG_SPECIAL_STAR_RIGHT = "跑三专题页-泡泡明星墙右";
	
	/**
	 * 跑三特色专题页-投票按钮
	 */
	public static final String EVENT_MSG_SPECIAL_VOTE_LEFT = "跑三专题页-投票btn左";
	public static final String EVENT_MSG_SPECIAL_VOTE_RIGHT = "跑三专题页-投票btn右";
	
	/**
	 * 跑三特色专题页-话题泡泡
	 */
	public static final String EVENT_MSG_SPECIAL_PAOPAO = "跑三专题页-话题泡泡";
	
	/**
	 * 跑三特色专题页-查看所有话题
	 */
	public static final String EVENT_MSG_SPECIAL_MORE = "跑三专题页-查看所有话题";
	
	
	//--------------------------------往期话题页点击统计点------------------------------------------
	
	/**
	 * 往期话题-话题泡泡
	 */
	public static final String EVENT_MSG_OLD_PAOPAO = "跑三话题页-往期话题泡泡";
	
	/**
	 * 往期话题-看明星墙
	 */
	public static final String EVENT_MSG_OLD_STAR = "跑三话题页-往期泡泡明星墙";
	
}
