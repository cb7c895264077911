/*
 * Shows a poster dialog whose close control only dismisses it; nothing in this class sets the
 * image.
 */
package app.dialog7;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import app.player.dialog.BaseDialog2;

import com.velreren.video.child.R;

public class PosterDialog extends BaseDialog2 {
    FrescoImageView posterImage;
    RelativeLayout posterContainer;

    public PosterDialog(Context context, BabelStatics statics) {
        super(context, statics);
        setupViews();
    }

    private void initViews() {
        posterImage = (FrescoImageView) findViewById(R.id.posterImage);
        posterContainer = (RelativeLayout) findViewById(R.id.posterContainer);
        findViewById(R.id.posterClose).setOnClickListener(this::onClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_poster;
    }

    /**
     * Overridable hook run from the constructor that binds the views and the close listener.
     */
    protected void setupViews() {
        initViews();
    }

     /**
      * Any click routed here dismisses the dialog.
      */
     void onClick(View view) {
        dismiss();
    }
}
