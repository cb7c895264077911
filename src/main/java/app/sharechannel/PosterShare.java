package app.sharechannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.share.model.SharePosterActivity;

import org.velreren.android.corejar.deliver.share.ShareBean;

import app.share3.ShareBizHelper;
import sharelog.ShareLogger;

/**
 * Opens the poster page for the share; the page needs the bean's share bundle to lay out the
 * poster.
 */
public class PosterShare extends ShareHandler {

    @Override
    protected boolean isShareable(Context context, ShareBean shareBean) {
        return shareBean.getShareBundle() != null;
    }

    @Override
    protected void doShare(Context context, ShareBean shareBean) {
        ShareLogger.log("SharePoster--->", "enter share");
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", shareBean);
        Intent intent = new Intent(context, SharePosterActivity.class);
        intent.putExtra("bundle", bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        ShareBizHelper.finishSharePanel(context);
    }
}
