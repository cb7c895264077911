/*
 * Shows a list of Region entries in a RecyclerView, one row per region with its name and its code
 * prefixed by "+", and reports a tapped row to the RegionSelectListener given at construction. The
 * list is supplied later through setRegions, and until then the adapter reports zero items.
 */
package app.areacode;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;

import org.velreren.android.video.ui.account.R;

import app.region.RegionSelectPopup;

/**
 * 区域列表Adapter
 */

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionViewHolder> {
    /**
     * Receives the Region of any tapped row, called from the click listener set in bindRegion.
     */
    private RegionSelectPopup.RegionSelectListener listener;
    private List<Region> regions;
    private final Activity activity;

    public static class RegionViewHolder extends RecyclerView.ViewHolder {
        TextView regionNameView;
        TextView areaCodeView;

        public RegionViewHolder(View itemView) {
            super(itemView);
            regionNameView = (TextView) itemView.findViewById(R.id.pad_register_region);
            areaCodeView = (TextView) itemView.findViewById(R.id.pad_register_area_code);
        }
    }

    public RegionAdapter(Activity context, RegionSelectPopup.RegionSelectListener listener) {
        this.activity = context;
        this.listener = listener;
    }

    /**
     * A new click listener is made on every bind and captures the Region at that position, so a
     * recycled row always reports the region it currently shows. A regionCode of "86" is shown as
     * "+86".
     */
    private void bindRegion(RegionViewHolder holder, int position) {
        final Region region = regions.get(position);
        holder.regionNameView.setText(region.regionName);
        holder.areaCodeView.setText("+" + region.regionCode);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRegionSelected(region);
            }
        });
    }


    @Override
    public void onBindViewHolder(RegionViewHolder holder, int position) {
        bindRegion(holder, position);
    }

    @Override
    public RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RegionViewHolder(LayoutInflater.from(activity).inflate(R.layout.pad_psdk_area_code, parent, false));
    }

    /**
     * Only swaps the reference that getItemCount and bindRegion read.
     */
    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    @Override
    public int getItemCount() {
        if (regions == null) {
            return 0;
        }
        return regions.size();
    }
}
