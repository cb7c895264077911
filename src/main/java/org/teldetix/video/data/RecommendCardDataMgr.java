/*
 * Serves related-recommendation blocks from the bound card's block list. Item lookup by position
 * takes the cartoon play-order setting and single-play mode into account, and positions can be
 * found from album and tv ids. It also turns the card's rt strings into request objects and
 * exposes the card's order index.
 */
package org.teldetix.video.data;

import android.content.Context;
import android.widget.Toast;

import hessian._R;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.datahelper.VideoMatcher;
import org.velreren.android.corejar.QYVideoLib;
import logging.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.StringUtils2;

/**
 * 相关推荐
 */

public class RecommendCardDataMgr extends AbsPlayerCardDataMgr
{

    public RecommendCardDataMgr(Context context)
    {
        super(context);
    }

    /**
     * True when the card's internal name maps to the play_subject enum value.
     */
    public boolean isPlaySubject() {
        return currentCard != null && CardInternalNameEnum.play_subject == CardInternalNameEnum
                .fromName(currentCard.internalName);
    }

    public _B getItem(int index)
    {
        // Stays null for a missing card or list, or for a negative index.
        _B mod = null;
        if (currentCard != null && currentCard.blockList != null)
        {
            if (index >= 0 && currentCard.blockList.size() > index)
            {
				// 读取卡通设置播放顺序
				if (SharedPreferencesFactory.getCartoonLastPlayModel(
						QYVideoLib.s_globalContext) == 1 && index > 0) {
					mod = currentCard.blockList.get(index - 1);
				} else {
					mod = currentCard.blockList.get(index);
				}
            }
            else if (index >= 0 && currentCard.blockList.size() <= index
                    && !currentCard.blockList.isEmpty()
                    && !PlayerDataManager.getInstance().isSinglePlayMode())
            {
                // The notice appears only in debug builds; the fallback happens either way.
                if (DebugLog.isDebug())
                {
                    Toast.makeText(QYVideoLib.s_globalContext, "循环播放最后一集!",
                            Toast.LENGTH_LONG).show();
                }
                mod = currentCard.blockList.get(currentCard.blockList.size() - 1);
            }

        }
        return mod;
    }

    /**
     * The result is one-based, so a match on the first block returns 1. It returns -1 for an empty
     * card or list, or for no match.
     */
    public int findIndex(String albumId, String tvId)
    {
        if (isCardEmpty() || StringUtils2.isEmptyList(currentCard.blockList))
        {
            return -1;
        }
        int index = 1;
        for (_B mod : currentCard.blockList)
        {
            // 通过album_id与tv_id 进行匹配
            if (mod.clickEvent != null && mod.clickEvent.data != null
                    && VideoMatcher.isSameVideo(albumId, mod.clickEvent.data.albumId, tvId, mod.clickEvent.data.tvId))
            {
                return index;
            }
            index++;
        }
        return -1;
    }

    public List<_B> getItems()
    {

        // Returns the card's own list, or a new empty list when there is none.
        if (currentCard != null && currentCard.blockList != null)
        {
            return currentCard.blockList;
        }
        return new ArrayList<_B>();
    }

    /**
     * Builds one request per rt string; a string that does not parse as a number gives rt 0.
     */
    public List<_R> buildRequestList()
    {
        List<_R> list = new ArrayList<_R>();
        if (currentCard != null && currentCard.rtList != null)
        {
            for (String item : currentCard.rtList)
            {
                _R request = new _R();
                request.rt = StringUtils2.toInt((Object) item, 0);
                list.add(request);
            }
        }
        return list;
    }

    public int getOrderIndex()
    {
        // Gives -1 when there is no card or no meta.
        return currentCard != null && currentCard.meta != null ? currentCard.meta.orderIndex : -1;
    }


    private boolean pending = false;



    public boolean isPending()
    {
        return pending;
    }
    
}
