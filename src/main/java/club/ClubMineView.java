/*
 * Display contract for a club "mine" screen. Callers push user info and updates, item pages with
 * paging data, intimacy relations and reminders, competitions, medals, credit status and the tab
 * index. The implementation renders them.
 */
package club;

import com.velreren.video.child.elrenia.entities.ClubMineCompetitionItem;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.elrenia.entities.ClubMineUserInfoData;
import com.velreren.video.child.elrenia.entities.IntimacyRelationResp;
import com.velreren.video.child.elrenia.entities.IntimacyTop3Resp;
import com.velreren.video.child.elrenia.entities.IntimacyUpgradeReminderResp;

import app.credit.CreditStatusSummary;

import java.util.List;

import org.teldetix.video.cartoon.medal.ClubMedalInfo;

public interface ClubMineView {
    void showUserInfo(ClubMineUserInfoData data);

    /**
     * hasMore and totalCount arrive with each list of items.
     */
    void showItems(List<ClubMineItemData> items, boolean hasMore, int totalCount);

    void showTop3Relations(IntimacyTop3Resp top3, IntimacyRelationResp relations);

    void showUserProfile(int type, String nick, boolean isVip, String content1, String content2, String nickname, String vipIcon, String avatarUrl, String backgroundUrl);

    void showUserInfoUpdate(ClubMineUserInfoData data);

    void showCompetitions(List<ClubMineCompetitionItem> competitions);
    void showTabIndex(int tabIndex);
    void showUpgradeReminder(IntimacyUpgradeReminderResp resp);
    void showEntity(CreditStatusSummary entity);

    void showMedals(List<ClubMedalInfo> medalInfos);
    /**
     * uid is a boxed Long, so a caller may pass null.
     */
    void showRelationUpdate(int type, String relationName, boolean showIntimacy, String intimacyIcon, String intimacyText, String relationColor, String extraText1, String extraText2,  String avatarUrl, Long uid);
}
