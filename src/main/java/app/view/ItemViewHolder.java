/*
 * Holds one list row's child views, looked up once when the holder is created from either an
 * inflated view or a layout resource. Both constructors call initViews after super, so itemView
 * exists before the lookups. At the two largest font-size settings it sets the arrow's right
 * margin to 4dp. When the bold font loads, it applies that font to the label.
 */
package app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.player11.FontLoader;
import app.player11.PlayTools;
import com.velreren.video.child.R;

import org.velreren.basecore.aeanimation.QYIcon;
import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout container;
    public ImageView thumbnail;
    public QYIcon qyIcon;

    public TextView titleText;
    public ImageView arrowIcon;
    public TextView labelText;

    private void initViews() {
        container = itemView.findViewById(R.id.item_container);

        thumbnail = itemView.findViewById(R.id.thumbnail);

        // 配置 Icon
        int resId = R.id.qy_icon;
        qyIcon = itemView.findViewById(resId);

        // 配置标题
        titleText = itemView.findViewById(R.id.title_txt);

        arrowIcon = itemView.findViewById(R.id.arrow_I);
        // 大字号下调整箭头右边距
        FontUtils.FontSizeType fontSizeType = FontUtils.getFontSizeType();
        // Only these two font sizes change the margin, and every other size keeps the layout's own
        // value.
        if (fontSizeType == FontUtils.FontSizeType.SUPERLARGE
                || fontSizeType == FontUtils.FontSizeType.EXTRALARGE) {
            ViewGroup.LayoutParams layoutParams = arrowIcon.getLayoutParams();
            // The margin is only set when the arrow's layout params support margins, and otherwise
            // the arrow is left as inflated.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = PlayTools.dpToPxInt(4);
            }
        }

        // 配置 Label
        labelText = itemView.findViewById(R.id.label_txt);
        Typeface font = FontLoader.loadFont(QyContext.getAppContext(), "IQYHT-Bold");
        // A null font leaves the label's default typeface in place.
        if (font != null) {
            labelText.setTypeface(font);
        }
    }

    public ItemViewHolder(View view) {
        // itemView is assigned by super, so initViews must run after it.
        super(view);
        initViews();
    }

    /**
     * Inflates the layout resource passed as type with attachToRoot false, because the
     * RecyclerView attaches the row to its parent itself.
     */
    public ItemViewHolder(int type, ViewGroup parent, int sub) {
        super(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(type, parent, false));
        initViews();
    }
}
