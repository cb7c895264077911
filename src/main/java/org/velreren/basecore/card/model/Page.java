/*
 * Page of cards plus channel display, share and paging metadata, with setCacheTimestamp and
 * getCacheTimestamp recording when the data was cached alongside exp_time. Card-list changes and
 * lookups (addCard, removeCard, mergePage, indexOfCard) lock on the Page instance. addCard lazily
 * creates a synchronized list. getKvpairValue reads from the transient kvpairsMap, not from
 * kvpairs.
 */
package org.velreren.basecore.card.model;

import android.text.TextUtils;

import cache.CacheTimestampSetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.velreren.basecore.card.model.statistics.PageStatistics;

import app.generic.TypedHolder;

import app.log5.ListUtils;

import org.velreren.basecore.card.AbsPageDataMgr;

public class Page implements CacheTimestampSetter, Serializable, TypedHolder {
    private static final long serialVersionUID = 1L;
    /* 页面名 */
    public String name;
    /* 页面名 */
    public String page_name;
    /* 页面Title */
    public String page_t;
    /* 频道名称 */
    public String page_st;
    /* 版本号 */
    public String page_v;
    /* 频道顶部资源图 */
    public String page_banner;
    /* 频道的描述信息 */
    public String page_desc;
    /* 页面carlist每页请求的卡片Size */
    public int pg_size;
    /* 页面carlist是否有下页 */
    public boolean has_next;
    /* 页面carlist生成url时使用*/
    public String next_url;
    /* 频道背景图URL */
    public String back_img;
    /* 频道文本颜色 */
    public String text_color;
    /* 频道被选中文本颜色 */
    public String text_selected_color;
    /* 频道被选中描边颜色 */
    public String underline_color;
    /* 分享界面展现的标题 */
    public String share_title;
    /* 分享界面展现的简介 */
    public String share_desc;
    /* 分享界面展现url */
    public String share_url;
    /* 分享界面展现的图标 */
    public String share_pic;

    public List<Card> cards;
    public List<Card> rightCards;

    public String block;
    /* 频道来源id */
    public String from_category_id;
    /* 推荐id */
    public String spid;
    /* Cache expiry time. */
    public int exp_time;
    /* Timestamp of the cached data. */
    private long timestamp = 0;

    public String category_id;
    /**
     * Starts at 1 when no value is assigned.
     */
    public int page_num = 1;
    public int is_baseline;

    public PageStatistics statistics;
    /* 页面返回的key-value集合 */
    public Kvpairs kvpairs;
    public transient JSONObject kvpairsMap;
    /**
     * Returns defaultValue when kvpairsMap is null or the key is null or empty. Otherwise it uses
     * JSONObject.optString, which also returns defaultValue for an absent key.
     */
    public String getKvpairValue(String key, String defaultValue) {
        if(kvpairsMap!=null) {
            if(TextUtils.isEmpty(key)) {
                return defaultValue;
            }
            return kvpairsMap.optString(key, defaultValue);
        }
        return defaultValue;
    }
    /* 是否上报pingback */
    public String pingback_switch = "1";
    public List<Card> pop_cards;

    /**  下面的字段不会被序列化  */
    private transient AbsPageDataMgr mPageDataMgr;
    public AbsPageDataMgr getPageDataMgr() {
        return this.mPageDataMgr;
    }
    public void setPageMgr(AbsPageDataMgr dataMgr) {
        this.mPageDataMgr = dataMgr;
    }

    /* 后台返回的resultId */
    private int resultId = -1;
    public int getResultId() {
        return this.resultId;
    }
    /**
     * resultId stays -1 until this is called.
     */
    public void setResultId(int value) {
        this.resultId = value;
    }

    /**
     * 将目标page的卡片移入此page
     */
    public void mergePage(Page addPage) {
        // Moves rather than copies: each card is appended through addCard and removed from
        // addPage.cards, so addPage ends with an empty list, which must therefore support
        // Iterator.remove. Only this page is locked; addPage is not.
        if (addPage == null || ListUtils.isEmpty(addPage.cards)) return;
        synchronized (this) {
            Iterator<Card> it = addPage.cards.iterator();
            while (it.hasNext()) {
                addCard(it.next());
                it.remove();
            }
        }
    }
    /**
     * Reads cards under the page lock, like addCard and removeCard.
     */
    public int indexOfCard(Card card) {
        synchronized (this) {
            // Returns the first position whose card matches by internal name, or -1 for a null
            // card, a null list or no match.
            if (card != null && cards != null) {
                for (int i = 0; i < cards.size(); i++) {
                    Card c = cards.get(i);
                    if (c.equalToCard(card)) return i;
                }
            }
        }
        return -1;
    }
    public boolean addCard(Card card) {
        synchronized (this) {
            if (card == null) return false;
            // A synchronized list is created only on the first add. A cards list assigned directly
            // to the field is used as it is.
            if (cards == null) cards = Collections.synchronizedList(new ArrayList<Card>());
            cards.add(card);
        }
        return true;
    }
    public boolean  removeCard(Card card) {
        boolean result = false;
        synchronized (this) {
            // Removes every matching card, not just the first, and returns true if at least one
            // was removed. Matching is by internal_name, so all cards sharing that name are
            // dropped.
            if (card != null && cards != null) {
                Iterator<Card> it = cards.iterator();
                while (it.hasNext()) {
                    Card c = it.next();
                    if (c.equalToCard(card)) {
                        it.remove();
                        result = true;
                    }
                }
            }
        }
        return result;
    }
    public List getCards() {
        // Returns the live list itself, raw-typed and read outside the page lock. It is null until
        // a list is assigned or addCard runs.
        return cards;
    }
    public int getExpireTime() {
        return exp_time;
    }
    public long getCacheTimestamp() {
        return timestamp;
    }
    @Override
    public void setCacheTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Prints every card through Card.toString and includes the page manager, but leaves out
        // rightCards, pop_cards and resultId.
        return "Page{" +
                "name='" + name + '\'' +
                ", page_name='" + page_name + '\'' +
                ", page_t='" + page_t + '\'' +
                ", page_st='" + page_st + '\'' +
                ", page_v='" + page_v + '\'' +
                ", page_banner='" + page_banner + '\'' +
                ", page_desc='" + page_desc + '\'' +
                ", pg_size=" + pg_size +
                ", has_next=" + has_next +
                ", next_url='" + next_url + '\'' +
                ", back_img='" + back_img + '\'' +
                ", text_color='" + text_color + '\'' +
                ", text_selected_color='" + text_selected_color + '\'' +
                ", underline_color='" + underline_color + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_desc='" + share_desc + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_pic='" + share_pic + '\'' +
                ", cards=" + cards +
                ", block='" + block + '\'' +
                ", from_category_id='" + from_category_id + '\'' +
                ", spid='" + spid + '\'' +
                ", exp_time=" + exp_time +
                ", timestamp=" + timestamp +
                ", category_id='" + category_id + '\'' +
                ", page_num=" + page_num +
                ", statistics=" + statistics +
                ", pingback_switch='" + pingback_switch + '\'' +
                ", kvpairs=" + kvpairs +
                ", mPageDataMgr=" + mPageDataMgr +
                '}';
    }
}
