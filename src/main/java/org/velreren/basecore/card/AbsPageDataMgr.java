/*
 * Keeps one page of cards for a screen and the per-card data managers keyed by internal card name.
 * Every write to the page (single-card update, removal, whole-page update) synchronizes on this
 * instance, so card and page updates from different threads are applied one at a time.
 * updateWithPage copies the incoming page into a fresh Page before merging, so later edits here do
 * not change the card list the caller passed in. release drops the page and all card managers, and
 * later updates then start from an empty state.
 */
package org.velreren.basecore.card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import com.velreren.video.child.utils.StringUtils;

public abstract class AbsPageDataMgr {
    protected Page mPage;
    protected Map<CardInternalNameEnum, AbsCardDataMgr> mCardDataMgrs;
    /**
     * Chooses the merge direction in updateWithPage; it is reset to false whenever the page is
     * created or released.
     */
    private boolean pageMerged = false;

    public AbsPageDataMgr() {
        mCardDataMgrs = new HashMap<CardInternalNameEnum, AbsCardDataMgr>();
    }

    /**
     * Linear scan that maps each card's internal_name through valueOfwithDefault and compares it
     * by identity with the enum. A null enum, no page or no card list gives false. It runs without
     * the lock.
     */
    public boolean hasCard(CardInternalNameEnum cine) {
        if (cine != null && mPage != null && mPage.cards != null) {
            for (int i = 0; i < mPage.cards.size(); i++) {
                if (CardInternalNameEnum.valueOfwithDefault(mPage.cards.get(i).internal_name) == cine) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates an empty page on first use. It removes the card and then adds it, so repeated
     * updates replace the matching entry instead of piling up copies.
     */
    public void updateCard(Card card) {
        synchronized (this) {
            if (mPage == null) {
                mPage = new Page();
                pageMerged = false;
            }
            mPage.removeCard(card);
            mPage.addCard(card);
        }
    }

    /**
     * The result only tells whether a page existed. It is true even when the card was not on the
     * page.
     */
    public boolean removeCard(Card card) {
        synchronized (this) {
            boolean isSuccess = false;
            if (mPage != null) {
                mPage.removeCard(card);
                isSuccess = true;
            }
            return isSuccess;
        }
    }

    /**
     * Before any merge, the incoming page becomes the base and the old page is merged into it.
     * Once pageMerged is true, the incoming page is merged into the current one instead. Either
     * way the page is then linked back to this manager.
     */
    public void updateWithPage(Page page) {
        synchronized (this) {
            if (mPage == null) {
                mPage = copyPage(page);
            } else {
                if (!pageMerged) {
                    Page oldPage = mPage;
                    mPage = copyPage(page);
                    // 合并数据
                    mPage.mergePage(oldPage);
                } else {
                    mPage.mergePage(page);
                }
            }
            if (mPage != null) {
                mPage.setPageMgr(this);
            }
        }
    }

    /**
     * Unchecked cast: the caller picks T, and a wrong type fails at the caller's assignment. A
     * null key or an unregistered key gives null.
     */
    public <T extends AbsCardDataMgr> T getCardDataMgr(CardInternalNameEnum cine) {
        return cine == null ? null : (T) mCardDataMgrs.get(cine);
    }

    public boolean isEmpty() {
        return mPage == null || StringUtils.isEmptyList(mPage.cards);
    }

    public Page getPage() {
        return mPage;
    }

    /**
     * The copy gets its own synchronized card list, but it holds the same Card objects. statistics
     * and kvpairs are shared by reference. A null page yields a bare new Page whose cards list is
     * left as Page creates it.
     */
    private Page copyPage(Page page) {
        Page newP = new Page();
        if (page != null) {
            newP.cards = Collections.synchronizedList(new ArrayList<Card>());
            if (!StringUtils.isEmptyList(page.cards, 1)) {
                newP.cards.addAll(page.cards);
            }

            if (page.statistics != null) {
                newP.statistics = page.statistics;
            }
            if (page.kvpairs != null) {
                newP.kvpairs = page.kvpairs;
            }
        }
        return newP;
    }

    /**
     * Runs without the lock and does not clear the card managers' own data, only this map.
     */
    public void release() {
        mPage = null;
        pageMerged = false;
        mCardDataMgrs.clear();
    }

}
