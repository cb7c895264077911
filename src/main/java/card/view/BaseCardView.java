/*
 * Abstract card view that inflates its layout into itself, sizes its width from its height, and
 * sends its own clicks with their tag data to AdClickHandler.
 */
package card.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import ad.click.AdClickHandler;

import com.velreren.video.child.pingback.BabelStatics;

import org.velreren.basecore.card.model.item._B;

public abstract class BaseCardView extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public BabelStatics statics;

    public BaseCardView(Context context, BabelStatics statics) {
        super(context, null);
        this.context = context;
        this.statics = statics;
        // The layout is inflated before initViews so child lookups find the children; both run
        // inside this constructor, before any subclass field initialisers.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initViews();
        setOnClickListener(this);
    }

    public abstract void bindData(_B data);

    public abstract int getLayoutId();

    public abstract float getHeightRatio();

    public abstract void initViews();

    @Override
    public void onClick(View v) {
        // The view's tag must be a _B or null, or this cast throws ClassCastException.
        _B data = (_B) v.getTag();
        AdClickHandler.getInstance().handleClick(getContext(), data, statics);
    }

    public abstract String getCardType();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width becomes height times getHeightRatio, fixed as EXACTLY, and the incoming width spec
        // is ignored: a height of 300 with a ratio of 1.5 gives a width of 450.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(heightMeasureSpec) * getHeightRatio()),MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
