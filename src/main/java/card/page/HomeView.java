package card.page;

import java.util.List;

import org.velreren.basecore.card.model.Card;

import com.velreren.video.child.mvpo.BaseView;

/**
 * 首页视图
 */
public interface HomeView extends BaseView<PageController> {
    /**显示主页卡片*/
    void showCards(List<Card> cards, boolean showEnAdaProgress, boolean isDefualtNavi, boolean showEnAdaptationHint);

    /**
     * Takes the needShowSwitchEnHint extra, which is -1 when absent.
     */
    void showEnglishHint(int isNewEnMode);

    /**显示导航栏卡片*/
    void showNavi(List<Card> cards, boolean isDefualtData);

    /**设置刷新*/
    void setRefreshing(boolean flag);

    /**重置UserPanel视图*/
    void resetUserPanel();

    /**刷新用户信息*/
    void refreshUserInfo();

    /**刷新布局*/
    void refreshLayout();

    /**更新任务*/
    void onConfigUpdated();

    /**展示/隐藏 Banner*/
    void setBannerVisible(boolean isVisible);

    /**空数据页面显示*/
    void setEmptyState(boolean empty);

    /** Hides the status bar before a page is shown. */
    void hideStatusBar();
}
