/*
 * Caches one page of card data and the card data managers for it, on top of the base page manager.
 * setPage copies the first page it is given and merges later pages with the page it holds. reset
 * drops both the page and the managers, so the next setPage starts fresh. Data managers live in
 * the base class's own map, so getDataMgr reads whatever the base class stored there.
 */
package app.card.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.AbsPageDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Kvpairs;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.statistics.PageStatistics;

import app.util6.TextHelper;

/**
 * 卡片数据缓存的基类
 */
public abstract class CardDataCache extends AbsPageDataMgr {

    protected Page page;

    /**
     * Chooses how setPage combines pages: while false, each new page is copied and the old page is
     * merged into that copy.
     */
    private boolean pageMerged = false;

    /** The page manager's own map of card data managers, so its lookups see the same entries. */
    protected Map<CardInternalNameEnum, AbsCardDataMgr> dataMgrs = mCardDataMgrs;

    /**
     * Builds a new Page whose card list is a synchronized copy, while statistics and kvpairs are
     * shared by reference. A null input gives a Page with default fields.
     */
    private Page copyPage(Page mPage) {
        Page cachedPage = new Page();
        if (mPage != null) {
            cachedPage.cards = Collections.synchronizedList(new ArrayList<>());
            if (!TextHelper.isListShorterThan(mPage.cards, 1)) {
                cachedPage.cards.addAll(mPage.cards);
            }

            PageStatistics stat = mPage.statistics;
            if (stat != null) {
                cachedPage.statistics = stat;
            }

            Kvpairs kvpairs = mPage.kvpairs;
            if (kvpairs != null) {
                cachedPage.kvpairs = kvpairs;
            }
        }
        return cachedPage;
    }

    @SuppressWarnings("unchecked")
    public <R extends AbsCardDataMgr> R getDataMgr(CardInternalNameEnum cardName) {
        if (cardName == null) {
            return null;
        }
        return (R) dataMgrs.get(cardName);
    }

    public void reset() {
        this.page = null;
        this.pageMerged = false;
        dataMgrs.clear();
    }

    public void setPage(Page page) {
        synchronized (this) {
            Page oldPage = this.page;

            if (oldPage == null) {
                this.page = copyPage(page);
            } else if (!pageMerged) {
                this.page = copyPage(page);
                this.page.mergePage(oldPage);
            } else {
                // Once merged, the incoming page is merged into the held page in place, without a
                // copy.
                oldPage.mergePage(page);
            }

            if (this.page != null) {
                this.page.setPageMgr(this);
            }
        }
    }

}
