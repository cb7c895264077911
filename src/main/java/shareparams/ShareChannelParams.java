package shareparams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.share.model.SharePosterMoreImageActivity;
import com.velreren.share.model.poster.ShareLinePosterActivity;

import org.velreren.android.corejar.deliver.share.ShareBean;

import app.sharechannel.ShareHandler;

/**
 * The "generate" channels of the share panel: a lyric poster, or a poster (plain or of the
 * highlights) made from the bean. Configuring one opens its page with the bean; the pages need the
 * bean's share bundle.
 */
public class ShareChannelParams extends ShareHandler {

    private Class<? extends Activity> page;
    private int pageType;

    /** Opens the lyric poster page for the bean. */
    public void configureLyric(Activity activity, ShareBean shareBean) {
        page = ShareLinePosterActivity.class;
        pageType = 0;
        handleShare(activity, shareBean);
    }

    /** Opens the poster page for the bean, in highlight mode when highlight is set. */
    public void configurePoster(Activity activity, ShareBean shareBean, boolean highlight) {
        page = SharePosterMoreImageActivity.class;
        pageType = highlight ? 1 : 0;
        handleShare(activity, shareBean);
    }

    @Override
    protected boolean isShareable(Context context, ShareBean shareBean) {
        return page != null && shareBean.getShareBundle() != null;
    }

    @Override
    protected void doShare(Context context, ShareBean shareBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", shareBean);
        Intent intent = new Intent(context, page);
        intent.putExtra("bundle", bundle);
        intent.putExtra("SHARE_POSTER_PAGE_TYPE", pageType);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
