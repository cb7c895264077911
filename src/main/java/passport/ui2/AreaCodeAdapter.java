/*
 * Shows regions as rows of a name and a "+code", and passes the tapped region back to the hosting
 * activity as its result. The list comes from setRegions and is read on each bind. A click puts
 * the region into the activity's own intent under "region", sets RESULT_OK and finishes the
 * activity. Row text is resized when large-font or configured-font mode is on.
 */
package passport.ui2;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.utils.PassportEnv;

import java.util.List;

import org.velreren.android.video.ui.account.R;

import passport.util.PBUtils;

public class AreaCodeAdapter extends RecyclerView.Adapter<AreaCodeAdapter.AreaCodeHolder> {

    /**
     * Null until setRegions is called, and getItemCount then reports 0 so no row is bound.
     * setRegions does not notify the adapter, so the caller has to trigger the refresh.
     */
    private List<Region> regions;
    private final Activity activity;

    public AreaCodeAdapter(Activity activity){
        this.activity = activity;
    }
    public void setRegions(List<Region> regions){
        this.regions = regions;
    }

    @Override
    public int getItemCount() {
        return regions == null ? 0 : regions.size();
    }

    @Override
    public void onBindViewHolder(final AreaCodeHolder holder, int position) {
        final Region region = regions.get(position);
        holder.regionName.setText(region.regionName);
        holder.regionCode.setText("+" + region.regionCode);
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's launching intent is reused as the result intent, so any extras it
                // already holds go back together with the region.
                Intent data = activity.getIntent();
                data.putExtra("region", region);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
        // The configured-font check runs after this one, so when both modes are on, the
        // "base_font_size_4-2" size wins. With neither mode on, the layout's own text size stays.
        if (PassportEnv.isLargeFontMode() == true) {
            applyTextSize(holder.regionName, 21);
            applyTextSize(holder.regionCode, 21);
        }

        if (PassportEnv.useConfiguredFontSize()) {
            float fontMin = PassportEnv.getFontSize("base_font_size_4-2");
            applyTextSize(holder.regionName, (int) fontMin);
            applyTextSize(holder.regionCode, (int) fontMin);
        }
    }

    /**
     * The number is passed through PBUtils.dipToPx and the result is set in pixel units. A null
     * view is skipped.
     */
    private void applyTextSize(TextView txv, int fontSpVal){
        if (txv == null) return;
        txv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(fontSpVal));
    }

    @Override
    public AreaCodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(activity).inflate(R.layout.psdk_area_code, parent, false);
        return new AreaCodeHolder(root);
    }

    public static class AreaCodeHolder extends RecyclerView.ViewHolder{

        TextView regionName;
        TextView regionCode;
        RelativeLayout content;
        public AreaCodeHolder(View view) {
            super(view);
            // These ids must exist in psdk_area_code, the layout inflated in onCreateViewHolder.
            // content is the view that receives the click.
            content = (RelativeLayout) view.findViewById(R.id.content);
            regionName = (TextView) view.findViewById(R.id.phone_register_region);
            regionCode = (TextView) view.findViewById(R.id.phone_register_area_code);
        }
    }
}
