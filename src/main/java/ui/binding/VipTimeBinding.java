/*
 * Binds views that the vip_time layout inflates straight into a caller's parent. inflateInto
 * attaches the layout to that parent and runs bind on the parent. The parent must then contain a
 * CountDownVipTimeLayout and a FrescoImageView, which are checked in that order, and getRoot
 * returns the parent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.cartoon.view.CountDownVipTimeLayout;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public final class VipTimeBinding implements ViewBinding {
    public final CountDownVipTimeLayout countDownLayout;

    public final FrescoImageView image;

    private final View root;

    private VipTimeBinding(final View root, final CountDownVipTimeLayout countDownLayout, final FrescoImageView image) {
        this.root = root;
        this.countDownLayout = countDownLayout;
        this.image = image;
    }

    /**
     * No cast is applied to the root, so any view type works; a missing vip_count_down is reported
     * before vip_image is looked up.
     */
    public static VipTimeBinding bind(final View view) {
        final int missingId;
        final CountDownVipTimeLayout countDownVipTimeLayout = (CountDownVipTimeLayout) ViewBindings.findChildViewById(view, R.id.vip_count_down);
        if (countDownVipTimeLayout == null) {
            missingId = R.id.vip_count_down;
        } else {
            final FrescoImageView frescoImageView = (FrescoImageView) ViewBindings.findChildViewById(view, R.id.vip_image);
            if (frescoImageView == null) {
                missingId = R.id.vip_image;
            } else {
                return new VipTimeBinding(view, countDownVipTimeLayout, frescoImageView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static VipTimeBinding inflateInto(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        // The parent is mandatory because the layout is inflated into it; a null argument fails at
        // once with the message parent.
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        layoutInflater.inflate(R.layout.vip_time, viewGroup);
        return bind(viewGroup);
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
