/*
 * Pairs the ranking presenter with its view: the presenter loads week or month rankings, reports
 * browse impressions and reacts to prize clicks, while the view shows ranking lists, score
 * records, prize dialogs and integer error ids.
 */
package com.velreren.video.child.elrenia.contracts;

import com.velreren.video.child.elrenia.mode.ClubPresent;

import org.teldetix.video.cartoon.score.model.ACGScoreRecordData;
import org.teldetix.video.cartoon.score.model.UserRankData;

public interface ClubRankContract {

    interface IPresenter {
        void requestRankList(int type);

        void addBrowseData(String impressionId);

        void doPrizeClick(ClubPresent data);

        void requestRankList(int type, long timeStamp);

        /**
         * In ClubRankPresenter the shorter overloads call this one with page 1 and force false;
         * force true drops the cached ranking and refetches.
         */
        void requestRankList(int type, long timeStamp, int pageNum, boolean force);

        void requestScoreRecord();
    }

    interface IView{

        void showPrizeDetailDialog(ClubPresent data);

        void showErrorMsg(int errorId);

        void showScoreRecordsList(ACGScoreRecordData userRankData);
        void showRankList(UserRankData userRankData);
    }

}
