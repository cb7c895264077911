/*
 * Configures ScoreCenterPresenter2 for the phone page through its overrides. They return the
 * request path ct_page_phone/score/list and fixed integer values for the activity, sign, tab, task
 * and show types. The view is passed straight to the base constructor.
 */
package app.score;

public final class PhoneScoreListRequest extends ScoreCenterPresenter2
{
    public PhoneScoreListRequest(final ScoreListView scoreListView) {
        super(scoreListView);
    }

    @Override
    protected int getActivitySubType() {
        return 964;
    }

    @Override
    protected String getRequestParams() {
        return "ct_page_phone/score/list";
    }

    @Override
    protected int getSignSubType() {
        return 932;
    }

    @Override
    protected int getTabSubType() {
        return 934;
    }

    @Override
    protected int getShowType() {
        return 900;
    }

    @Override
    protected int getTaskSubType() {
        return 933;
    }
}
