/*
 * Configures ScoreCenterPresenter2 for the pad page through its overrides. They return the request
 * path ct_page_pad/score/list and fixed integer values for the activity, sign, tab, task and show
 * types. The view is passed straight to the base constructor.
 */
package app.score;

public final class PadScoreListRequest extends ScoreCenterPresenter2
{
    public PadScoreListRequest(final ScoreListView scoreListView) {
        super(scoreListView);
    }

    @Override
    protected int getActivitySubType() {
        return 854;
    }

    @Override
    protected String getRequestParams() {
        return "ct_page_pad/score/list";
    }

    @Override
    protected int getSignSubType() {
        return 832;
    }

    @Override
    protected int getTabSubType() {
        return 834;
    }

    @Override
    protected int getShowType() {
        return 800;
    }

    @Override
    protected int getTaskSubType() {
        return 833;
    }
}
